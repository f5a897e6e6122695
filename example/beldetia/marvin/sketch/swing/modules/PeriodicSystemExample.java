package beldetia.marvin.sketch.swing.modules;

import beldetia.marvin.sketch.swing.DialogFactory;
import beldetia.marvin.sketch.swing.SketchPanel;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does the sketcher's part: a window with the sketch panel, which opens the periodic system
 * dialog through its DialogFactory.
 */
public class PeriodicSystemExample {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            SketchPanel sketchPanel = new SketchPanel();
            JFrame frame = new JFrame("Sketcher");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(sketchPanel);
            frame.setSize(500, 100);
            frame.setVisible(true);

            DialogFactory factory = new PeriodicSystemDialogFactoryImpl();
            factory.setSketchPanel(sketchPanel);
            factory.showDialog();
        });
    }
}
