// Stand-in for the structure library's molecule: a list of atoms.
package beldetia.struc;

import java.util.ArrayList;
import java.util.List;

public class Molecule {

    private final List<MolAtom> atoms = new ArrayList<>();

    public Molecule() {
    }

    /**
     * A molecule of one atom. The parent is not kept.
     */
    public Molecule(Molecule parent, MolAtom atom) {
        atoms.add(atom);
    }

    public int getAtomCount() {
        return atoms.size();
    }

    public MolAtom getAtom(int i) {
        return atoms.get(i);
    }

    public String toString() {
        return atoms.toString();
    }
}
