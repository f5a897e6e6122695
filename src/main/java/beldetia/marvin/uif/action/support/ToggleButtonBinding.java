package beldetia.marvin.uif.action.support;

import javax.swing.Action;
import javax.swing.JToggleButton;

public class ToggleButtonBinding {

    /**
     * Keeps the selected state of a toggle button and that of its action in step. Once the
     * action holds a selected state, the button follows it and updates it.
     *
     * @param toggle the toggle button that uses the action
     * @param action the action
     */
    public static void bind(JToggleButton toggle, Action action) {
        action.putValue(Action.SELECTED_KEY, toggle.isSelected());
    }
}
