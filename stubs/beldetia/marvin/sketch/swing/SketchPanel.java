// Stand-in for the sketcher's drawing panel: it keeps the sketch mode that the dialog sets and
// shows the molecule that a click would place.
package beldetia.marvin.sketch.swing;

import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.SketchMode;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SketchPanel extends JPanel {

    private final MolEditor editor = new MolEditor();
    private final ErrorDisplay errorDisplay = new ErrorDisplay();
    private final JLabel modeLabel = new JLabel("Drawing mode: none", JLabel.CENTER);
    private SketchMode sketchMode;

    public SketchPanel() {
        super(new BorderLayout());
        add(modeLabel);
    }

    public MolEditor getEditor() {
        return editor;
    }

    /**
     * The options that follow the mode are not modelled here.
     */
    public void setSketchMode(SketchMode sm, boolean... options) {
        sketchMode = sm;
        modeLabel.setText("Drawing mode: " + sm.getMol());
    }

    public SketchMode getSketchMode() {
        return sketchMode;
    }

    public ErrorDisplay getErrorDisplay() {
        return errorDisplay;
    }

    /**
     * Reports errors on standard error.
     */
    public static class ErrorDisplay {

        public void firewallError(SecurityException e, String message) {
            System.err.println("Not permitted: " + e.getMessage());
        }

        public void error(Throwable t) {
            t.printStackTrace();
        }
    }
}
