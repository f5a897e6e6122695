// Stand-in for the sketcher's drawing mode that places one atom.
package beldetia.marvin.sketch;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

public class AtomSM extends SketchMode {

    private final MolAtom atom;

    public AtomSM(MolEditor editor, MolAtom atom) {
        super(new Molecule(null, atom));
        this.atom = atom;
    }

    public MolAtom getAtom() {
        return atom;
    }
}
