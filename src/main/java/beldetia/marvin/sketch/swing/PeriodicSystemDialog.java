package beldetia.marvin.sketch.swing;

import beldetia.struc.Molecule;

/**
 * The periodic system dialog as the sketcher sees it.
 */
public interface PeriodicSystemDialog {

    /**
     * Deselects everything in the dialog.
     */
    public void releaseAll();

    /**
     * Shows the molecule's element as the selected one.
     */
    public void setMolecule(Molecule mol);
}
