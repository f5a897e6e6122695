package beldetia.marvin.sketch.swing.modules.periodic;

import beldetia.struc.Molecule;

/**
 * Builds the molecule of a custom atom from the text of the Value field.
 */
public interface CustomPropertyBuilder {

    /**
     * @return the molecule, or null when the text is not valid for this type
     */
    public Molecule buildMolecule(String value, int molDim);

    /**
     * @return a molecule built from a sample value, which tells whether the type is allowed
     */
    public Molecule buildRepresentativeMolecule();
}
