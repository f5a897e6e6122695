package beldetia.marvin.common.swing;

import java.util.ResourceBundle;

public class MolPanel {

    /**
     * Gets the resource bundle named by a class, for the default locale.
     *
     * @param className the fully qualified class name
     * @return the bundle
     */
    public static ResourceBundle getResourceBundle(String className) {
        return ResourceBundle.getBundle(className);
    }
}
