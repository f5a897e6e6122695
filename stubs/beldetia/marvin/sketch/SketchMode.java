// Stand-in for the sketcher's drawing mode: it only holds the molecule that a click would place.
package beldetia.marvin.sketch;

import beldetia.struc.Molecule;

public class SketchMode {

    private final Molecule mol;

    public SketchMode(Molecule mol) {
        this.mol = mol;
    }

    public Molecule getMol() {
        return mol;
    }
}
