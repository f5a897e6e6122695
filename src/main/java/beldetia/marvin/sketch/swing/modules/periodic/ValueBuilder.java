/*
 * Turns the Value text into a one-atom molecule: a query atom, atomic number 0, holding the text
 * as its atom value.
 */
package beldetia.marvin.sketch.swing.modules.periodic;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

public class ValueBuilder implements CustomPropertyBuilder {

    /**
     * The text is the atom value of the atom.
     */
    public Molecule buildMolecule(String value, int molDim) {
        // Empty text gives an atomless molecule, not null, so it is not treated as invalid.
        if("".equals(value)) return new Molecule();
        MolAtom a = new MolAtom(0);
        a.setAtomValue(value);
        return new Molecule(null, a);
    }

    public Molecule buildRepresentativeMolecule() {
        return buildMolecule("1", 2);
    }
}
