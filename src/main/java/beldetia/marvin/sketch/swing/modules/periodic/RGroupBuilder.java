package beldetia.marvin.sketch.swing.modules.periodic;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

public class RGroupBuilder implements CustomPropertyBuilder {

    /**
     * The text is the R-group number. Text that is no number gives null.
     */
    public Molecule buildMolecule(String value, int molDim) {
        if("".equals(value)) return new Molecule();
        MolAtom a = new MolAtom(134);
        try {
            a.setRgroup(Integer.parseInt(value));
        }
        catch(NumberFormatException e) {
            return null;
        }
        return new Molecule(null, a);
    }

    public Molecule buildRepresentativeMolecule() {
        return buildMolecule("1", 2);
    }
}
