package beldetia.marvin.sketch.swing.modules;

import beldetia.marvin.sketch.swing.DialogFactory;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.uif.util.swing.AbstractDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class PeriodicSystemDialogFactoryImpl implements DialogFactory {
    
    SketchPanel sketchPanel;
    
    /**
     * Method implements the setSketchPanel function of DialogFactory.
     *
     * @param sp      the sketch panel
     *
     */
    public void setSketchPanel(SketchPanel sp){
        sketchPanel = sp;
    }
    
    /**
     * Method implements the showDialog function of DialogFactory. This
     * method creates and shows the periodic system dialog.
     *
     */
    public void showDialog(){
        // Always an AbstractDialog, because the static createDialog this delegates to returns one.
        AbstractDialog periodicSystemDialog = (AbstractDialog)createDialog();
        periodicSystemDialog.open();
    }

    /**
     * Method implements the createDialog function of DialogFactory.
     * It creates an instance of the AbstractDialog and returns a reference
     * to it.
     *
     * @return      the instance of the abstract dialog
     */ 
    public Object createDialog(){
        // The window is null when the sketch panel is not inside a window yet; the static factory
        // then builds a dialog with no owner.
        return createDialog(SwingUtilities.getWindowAncestor(sketchPanel), sketchPanel);
    }


    /**
     * This static method creates an instance of the periodic system dialog.
     *
     * @param parent   parent window
     * @param sp       the sketch panel
     * @return      the instance of the actual dialog
     */
    public static AbstractDialog createDialog(Window parent, SketchPanel sp) {
        PeriodicSystemDialogImpl dialog;

        // Frame and Dialog owners need different constructor overloads. Any other window, or null,
        // gives a dialog with no owner. The cast on null selects the Dialog overload, since a bare
        // null would be ambiguous.
        if ( parent instanceof Frame)
            dialog = new PeriodicSystemDialogImpl((Frame)parent,sp);
        else if ( parent instanceof Dialog){
            dialog = new PeriodicSystemDialogImpl((Dialog)parent,sp);
        }
        else
            dialog = new PeriodicSystemDialogImpl((Dialog)null,sp);
        return dialog;
    }
}
