// Stand-in for the sketcher's editor: it allows every molecule and draws in two dimensions.
package beldetia.marvin.sketch;

import beldetia.struc.Molecule;

public class MolEditor {

    public SketchMode createSM(Molecule mol) {
        return new SketchMode(mol);
    }

    public int getMolDim() {
        return 2;
    }

    public boolean isAllowed(Molecule mol) {
        return true;
    }
}
