package beldetia.marvin.sketch.swing.modules.periodic;

import beldetia.marvin.sketch.AtomSM;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.struc.MolAtom;

/**
 * Presenter of the periodic system tab: handles the clicks on the element buttons.
 */
public class PeriodicSystemPM {

    private PeriodicSystemPanel view;
    private SketchPanel sketchPanel;

    public PeriodicSystemPM(PeriodicSystemPanel view, SketchPanel sketchPanel) {
        this.view = view;
        this.sketchPanel = sketchPanel;
    }

    /**
     * Selects the element's button alone and puts an atom of the element into sketch mode.
     */
    public void atomActionPerformed(int atomNumber) {
        view.atomSelected(atomNumber);
        AtomSM sm = new AtomSM(sketchPanel.getEditor(), new MolAtom(atomNumber));
        sketchPanel.setSketchMode(sm, false, false, true, false);
    }
}
