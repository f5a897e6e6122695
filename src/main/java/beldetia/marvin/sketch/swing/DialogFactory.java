package beldetia.marvin.sketch.swing;

/**
 * Creates a dialog module of the sketcher. The sketcher gives it its sketch panel, then asks it
 * to show the dialog or only to create it.
 */
public interface DialogFactory {

    public void setSketchPanel(SketchPanel sp);

    public void showDialog();

    public Object createDialog();
}
