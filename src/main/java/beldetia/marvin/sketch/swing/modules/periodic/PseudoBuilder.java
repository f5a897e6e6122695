/*
 * Turns the Value text into a one-atom molecule whose pseudo atom, atomic number 136, carries the
 * text as its alias.
 */
package beldetia.marvin.sketch.swing.modules.periodic;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

public class PseudoBuilder implements CustomPropertyBuilder {

    /**
     * The text is the alias of a pseudo atom.
     */
    public Molecule buildMolecule(String value, int molDim) {
        // Empty text gives an atomless molecule, not null, so it is not treated as invalid.
        if("".equals(value)) return new Molecule();
        MolAtom a = new MolAtom(136);
        a.setAliasstr(value);
        return new Molecule(null, a);
    }

    public Molecule buildRepresentativeMolecule() {
        return buildMolecule("Pol", 2);
    }
}
