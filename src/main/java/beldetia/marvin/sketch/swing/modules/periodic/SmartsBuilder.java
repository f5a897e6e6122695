/*
 * Turns the Value text into a one-atom molecule: a query atom, atomic number 0, holding the text
 * as its SMARTS string.
 */
package beldetia.marvin.sketch.swing.modules.periodic;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

public class SmartsBuilder implements CustomPropertyBuilder {

    /**
     * The text is the SMARTS query of the atom.
     */
    public Molecule buildMolecule(String value, int molDim) {
        // Empty text gives an atomless molecule, not null, so it is not treated as invalid.
        if("".equals(value)) return new Molecule();
        MolAtom a = new MolAtom(0);
        a.setSMARTS(value);
        return new Molecule(null, a);
    }

    public Molecule buildRepresentativeMolecule() {
        return buildMolecule("[#6]", 2);
    }
}
