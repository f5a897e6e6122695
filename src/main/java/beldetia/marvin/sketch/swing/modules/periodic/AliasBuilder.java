/*
 * Turns typed text into a one-atom molecule with that text as its alias; empty text gives an empty
 * molecule, and "X" serves as the sample.
 */
package beldetia.marvin.sketch.swing.modules.periodic;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

public class AliasBuilder implements CustomPropertyBuilder {

    public Molecule buildMolecule(String value, int molDim) {
        if("".equals(value)) return new Molecule();
        MolAtom a = new MolAtom(0);
        a.setAliasstr(value);
        return new Molecule(null, a);
    }

    public Molecule buildRepresentativeMolecule() {
        return buildMolecule("X", 2);
    }


}
