/*
 * Builds the advanced tab of the periodic-system dialog, where the user picks query atoms,
 * property queries, R-groups, generic groups, special atoms or a custom typed value, and each pick
 * puts the sketch panel into a mode that places that structure. The constructor lays out one
 * FormLayout grid and fills it with toggle buttons. Each atom button's AdvancedAtomAction switches
 * the sketch mode, then clears and reselects the buttons. The type buttons instead store a
 * CustomPropertyBuilder that updateFromValue applies to the text in the value field on every edit.
 * Every selection made here is reported through fireToggleListener, and toggleActionPerformed lets
 * the outside clear this panel in turn.
 */
package beldetia.marvin.sketch.swing.modules.periodic;

import beldetia.marvin.common.swing.MolPanel;
import beldetia.marvin.sketch.AtomSM;
import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.SketchMode;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.modules.PeriodicSystemDialogImpl;
import beldetia.marvin.uif.action.support.ToggleButtonBinding;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AdvancedPanel extends JPanel implements PeriodicSystemDialogImpl.ToggleListener {

    private SketchPanel sketchPanel;

    private static final String genericTitleKey = "GenericTitle";
    private static final String queryPropTitleKey = "QueryPropTitle";
    private static final String specialTitleKey = "SpecialTitle";
    private static final String groupsTitleKey = "GroupsTitle";
    private static final String rGroupsTitleKey = "RGroupsTitle";
    private static final String customTitleKey = "CustomTitle";
    /**
     * Static, yet reassigned by every constructor; the hover listener and the type actions read it
     * when they run.
     */
    private static ResourceBundle resourceBundle;

    /**
     * Attached to every button as it is created, so it has to exist before any of the add methods
     * run.
     */
    private MouseListener hoverListener = null;
    private JTextArea descriptionArea;

    private Insets buttonMargin = new Insets(1,1,1,1);

    //all atom buttons, used to control enability
    private Vector<JToggleButton> buttons = new Vector<JToggleButton>();

    /**
     * Free text that the chosen CustomPropertyBuilder turns into a molecule.
     */
    private JTextField valueField;
    private JToggleButton rGroupToggle;
    private JToggleButton aliasToggle, pseudoToggle, smartsToggle, valueToggle;
    /**
     * Kept in typeGroup but never added to a panel; selecting it is the only way to deselect all
     * visible type buttons, because a ButtonGroup keeps one member selected.
     */
    private JToggleButton defaultToggle;
    private ButtonGroup typeGroup;



    //Determines which modifier is shown
    private CustomPropertyBuilder propertyBuilder = null;

    private static final String aliasButtonTextKey = "AliasButtonText";

    private static final String pseudoButtonTextKey = "PseudoButtonText";

    private static final String smartsButtonTextKey = "SMARTSButtonText";

    private static final String valueButtonTextKey = "ValueButtonText";

    private static final String rGroupButtonTextKey = "RGroupButtonText";

    /**
     * Background of the value field while the current text yields no molecule.
     */
    private final Color invalidColor = new Color(0xffc8c8);

    //Notified whenever a selection is made in this panel
    private PeriodicSystemDialogImpl.ToggleListener toggleListener = null;

    public AdvancedPanel(SketchPanel sketchPanel) {
        // Loaded first, because the create*Action methods called from addTypePanel read their
        // button text from this bundle.
        resourceBundle = MolPanel.getResourceBundle(getClass().getName());
        CellConstraints cc = new CellConstraints();

        this.sketchPanel = sketchPanel;
        setBorder(Borders.TABBED_DIALOG_BORDER);

        // The 34 columns are a growing filler, then 16 pairs of a default-width button column and
        // a 3dlu gap, then another filler. In 1-based FormLayout terms, buttons go in even columns
        // 2 to 32; for example i = 5 gives colSpec[11], which is column 12.
        ColumnSpec[] colSpec = new ColumnSpec[34];
        colSpec[0] = new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0);
        for(int i = 0; i < 16; i++) {
            colSpec[2*i + 1] = FormFactory.DEFAULT_COLSPEC;
            colSpec[2*i + 2] = new ColumnSpec(Sizes.DLUX3);
        }
        colSpec[33] = new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0);

        // Rows 1 to 3 hold the description title and area. Three blocks of six rows follow (title,
        // gap, buttons, gap, buttons, wide gap), starting at rows 5, 11 and 17, so the button rows
        // are 7/9, 13/15 and 19/21. Rows 23 to 25 hold the custom title and the type panel.
        RowSpec[] rowSpec = new RowSpec[25];
        rowSpec[0] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[1] = FormFactory.LINE_GAP_ROWSPEC;
        rowSpec[2] = new RowSpec("fill:max(pref;40dlu):grow");
        rowSpec[3] = FormFactory.UNRELATED_GAP_ROWSPEC;
        for(int i = 0; i < 3; i++) {
            rowSpec[i*6 + 4] = FormFactory.DEFAULT_ROWSPEC;
            rowSpec[i*6 + 5] = new RowSpec(Sizes.DLUX3);
            rowSpec[i*6 + 6] = FormFactory.DEFAULT_ROWSPEC;
            rowSpec[i*6 + 7] = new RowSpec(Sizes.DLUX3);
            rowSpec[i*6 + 8] = FormFactory.DEFAULT_ROWSPEC;
            rowSpec[i*6 + 9] = FormFactory.UNRELATED_GAP_ROWSPEC;
        }
        rowSpec[22] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[23] = FormFactory.LINE_GAP_ROWSPEC;
        rowSpec[24] = FormFactory.DEFAULT_ROWSPEC;

        setLayout(new FormLayout(colSpec, rowSpec));

        DefaultComponentFactory factory = DefaultComponentFactory.getInstance();
        JLabel queryPropTitle = factory.createTitle(resourceBundle.getString(queryPropTitleKey));
        JLabel rGroupsTitle = factory.createTitle(resourceBundle.getString(rGroupsTitleKey));
        JLabel customTitle = factory.createTitle(resourceBundle.getString(customTitleKey));
        JLabel specialTitle = factory.createTitle(resourceBundle.getString(specialTitleKey));
        JLabel genericTitle = factory.createTitle(resourceBundle.getString(genericTitleKey));
        JLabel groupsTitle = factory.createTitle(resourceBundle.getString(groupsTitleKey));
        // Each title sits on the title row of its block; the second title in a block starts at
        // column 14 or 24 to head the right-hand half.
        add(genericTitle, cc.xywh(2, 5, 9, 1));
        add(queryPropTitle, cc.xywh(14, 5, 19, 1));
        add(groupsTitle, cc.xywh(2, 11, 19, 1));
        add(specialTitle, cc.xywh(24, 11, 9, 1));
        add(rGroupsTitle, cc.xywh(2, 17, 19, 1));
        add(customTitle, cc.xywh(2, 23, 19, 1));

        // initHoverHelp must precede the button adders, or AWT would silently ignore the null
        // listener and the buttons would show no hover help.
        addDescriptionPanel(cc);
        initHoverHelp();

        // addTypePanel must run before anything calls clearSelection, since selectDefault needs
        // defaultToggle.
        addBasicAtoms(cc);
        addPropertyQueries(cc);
        addRGroups(cc);
        addGroups(cc);
        addTypePanel(cc);
        addSpecialAtoms(cc);

    }

    public void setToggleListener(PeriodicSystemDialogImpl.ToggleListener listener) {
        this.toggleListener = listener;
    }

    /**
     * Called before this panel changes its own selection, so the listener can react first.
     */
    private void fireToggleListener() {
        if(toggleListener!=null) {
            toggleListener.toggleActionPerformed();
        }
    }

    //ToggleListener implementation
    @Override
    public void toggleActionPerformed() {
        // Invoked when another part of the dialog makes a selection, so only one selection stays
        // visible.
        clearSelection();
    }


    /**
     * Resets the panel to "nothing chosen": all atom buttons off, every type button off, and no
     * builder, so edits in the value field no longer produce a typed molecule.
     */
    private void clearSelection() {
        for(JToggleButton button: buttons)
            button.setSelected(false);
        // Selects the hidden toggle so the ButtonGroup releases whichever type button was on.
        selectDefault();
        propertyBuilder = null;
    }

    private void selectDefault() {
        defaultToggle.setSelected(true);
    }

    /**
     * Clears first because clearSelection would otherwise undo the new selection; callers set
     * propertyBuilder only after this call for the same reason.
     */
    private void selectButton(JToggleButton toggle) {
        clearSelection();
        toggle.setSelected(true);
    }

    private void addDescriptionPanel(CellConstraints cc) {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.setBorder(new CompoundBorder(new LineBorder(Color.DARK_GRAY), new EmptyBorder(5,5,5,5)));

        DefaultComponentFactory factory = DefaultComponentFactory.getInstance();
        JLabel descriptionTitle = factory.createTitle("Description");
        descriptionArea = new JTextArea();
        descriptionArea.setEditable(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        // A fixed preferred size keeps changing hover text from resizing the grid.
        descriptionArea.setPreferredSize(new Dimension(230, 50));
        // Gives the read-only area the look of the surrounding panel rather than of an input
        // field.
        descriptionArea.setBackground(p.getBackground());

        add(descriptionTitle, cc.xywh(2, 1, 12, 1));
        p.add(descriptionArea);
        add(p, cc.xywh(2, 3, 31, 1));
    }

    private void initHoverHelp() {
        hoverListener = new MouseAdapter() {
                // Uses the component's name as the resource key for the long text and puts the
                // tooltip in front. For example, R-group 3 shows "R-group 3. " followed by the
                // shared text under "RGroupDescription".
                public void mouseEntered(MouseEvent e) {
                    if(e.getSource() instanceof JComponent) {
                        JComponent c = (JComponent)e.getSource();
                        String name = c.getName();
                        String toolTip = c.getToolTipText()!=null ? c.getToolTipText()+". " : "";
                        descriptionArea.setText(toolTip + resourceBundle.getString(name));
                    }
                }

                public void mouseExited(MouseEvent e) {
                    descriptionArea.setText(" ");
                }
            };
    }


    /**
     * Returns an atom that carries the given alias string; the generic groups, "Pol" and the type
     * combo build their atoms the same way inline.
     */
    private MolAtom createAliasAtom(String alias) {
        MolAtom atom = new MolAtom(136);
        atom.setAliasstr(alias);
        return atom;
    }

    private void addAtomButton(String label, MolAtom a, String toolTip, int x, int y, CellConstraints cc) {
        addAtomToggle(label, label, a, toolTip, x, y, cc);
    }

    /**
     * The label becomes the action NAME used for button text and reselection, while name is only
     * the resource key for hover help, so many buttons can share one description.
     */
    private void addAtomToggle(final String label, final String name, MolAtom a, String toolTip, int x,int y, CellConstraints cc) {
        final AdvancedAtomAction action = new AdvancedAtomAction(sketchPanel.getEditor(), a);
        action.putValue(AbstractAction.NAME, label);
        JToggleButton toggle = new JToggleButton(action);
        toggle.setName(name);
        toggle.setToolTipText(toolTip);
        toggle.setMargin(buttonMargin);
        toggle.addMouseListener(hoverListener);
        // Keeps the toggle's selected state in step with the action.
        ToggleButtonBinding.bind(toggle, action);
        buttons.addElement(toggle);

        // Enabled only if the editor accepts this atom's molecule; this is checked once, when the
        // panel is built.
        boolean allowed = action.isAllowedInEditor();
        toggle.setEnabled(allowed);
        add(toggle, cc.xywh(x, y, 1, 1));
    }

    private void addBasicAtoms(CellConstraints cc) {

        // Columns 2 to 8: row 7 holds the variants without H and row 9 the "H" variants beside
        // them.
        addAtomButton("A", new MolAtom(131), "Any atom except H", 2, 7, cc);

        addAtomButton("AH", createAliasAtom("AH"), "Any atom including H", 2, 9, cc);

        addAtomButton("Q", new MolAtom(132), "Hetero atom - Any atom except C and H", 4, 7, cc);

        addAtomButton("QH", createAliasAtom("QH"), "Any atom except C", 4, 9, cc);

        addAtomButton("M", createAliasAtom("M"), "Any metal", 6, 7, cc);

        addAtomButton("MH", createAliasAtom("MH"), "Any metal or H", 6, 9, cc);

        addAtomButton("X", createAliasAtom("X"), "Any halogen", 8, 7, cc);

        addAtomButton("XH", createAliasAtom("XH"), "Any halogen or H", 8, 9, cc);

    }

    private void addPropertyQueries(CellConstraints cc) {
        // Columns 14 to 30 hold pairs: the "+" variant (257) goes in row 7 and the "-" variant
        // (255) below it in row 9.
        addAtomButton(".H+", createQueryAtom("H", 257), "Total number of attached Hydrogens", 14, 7, cc);
        addAtomButton(".H-", createQueryAtom("H", 255), "Total number of attached Hydrogens", 14, 9, cc);

        MolAtom valencePlus = new MolAtom(0);
        valencePlus.setValenceProp(257);
        addAtomButton(".v+", valencePlus, "Valence - sum of bond orders", 16, 7, cc);

        MolAtom valenceMinus = new MolAtom(0);
        valenceMinus.setValenceProp(255);
        addAtomButton(".v-", valenceMinus, "Valence - sum of bond orders", 16, 9, cc);

        addAtomButton(".X+", createQueryAtom("X", 257), "Number of connections", 18, 7, cc);
        addAtomButton(".X-", createQueryAtom("X", 255), "Number of connections", 18, 9, cc);

        addAtomButton(".R+", createQueryAtom("R", 257), "Ring count", 20, 7, cc);
        addAtomButton(".R-", createQueryAtom("R", 255), "Ring count", 20, 9, cc);

        addAtomButton(".r+", createQueryAtom("r", 257), "Smallest ring size", 22, 7, cc);
        addAtomButton(".r-", createQueryAtom("r", 255), "Smallest ring size", 22, 9, cc);

        addAtomButton(".rb+", createQueryAtom("rb", 257), "Ring bond count", 24, 7, cc);
        addAtomButton(".rb-", createQueryAtom("rb", 255), "Ring bond count", 24, 9, cc);

        addAtomButton(".s+", createQueryAtom("s", 257), "Substitution count", 26, 7, cc);
        addAtomButton(".s-", createQueryAtom("s", 255), "Substitution count", 26, 9, cc);

        addAtomButton(".h+", createQueryAtom("h", 257), "Number of implicit hydrogens", 28, 7, cc);
        addAtomButton(".h-", createQueryAtom("h", 255), "Number of implicit hydrogens", 28, 9, cc);

        addAtomButton(".D+", createQueryAtom("D", 257), "Number of explicit connections", 30, 7, cc);
        addAtomButton(".D-", createQueryAtom("D", 255), "Number of explicit connections", 30, 9, cc);

        // Column 32 has only the unsaturated query above and the aromaticity query below.
        addAtomButton(".u", createQueryAtom("u", 1), "Unsaturated atom", 32, 7, cc);

        MolAtom aromatic = new MolAtom(0);
        aromatic.setQueryAromaticity(1);
        addAtomButton(".a/A", aromatic, "Aromatic/Aliphatic", 32, 9, cc);
    }

    private void addRGroups(CellConstraints cc) {
        int y = 19;
        // Puts 16 R-groups per row in columns 2 to 32; i = 16 moves to row 21. For example, i = 20
        // gives R21 at x = 2 + 4*2 = 10, y = 21.
        for(int i=0; i<32; i++) {
            int x = 2+(i%16)*2;
            if(i==16) y += 2;

            MolAtom a = new MolAtom(134);
            a.setRgroup(i+1);
            addAtomToggle("R"+(i+1), "RGroupDescription", a, "R-group "+(i+1), x, y, cc);
        }
    }

    private void addGroups(CellConstraints cc) {
        int y = 13;
        // Puts nine groups per row in columns 2 to 18, rows 13 and 15. For example, i = 10 gives
        // G11 at x = 4, y = 15.
        for(int i=0; i<18; i++) {
            int x = 2+(i%9)*2;
            if(i==9) y += 2;
            String label = "G"+(i+1);

            MolAtom a = new MolAtom(136);
            a.setAliasstr(label);
            addAtomToggle(label, "GroupDescription", a, "Group "+(i+1), x, y, cc);
        }
    }

    private void addSpecialAtoms(CellConstraints cc) {
        // Fills the right half of block two, columns 24 to 28 of row 13, beside the groups.
        addAtomButton("LP", new MolAtom(130), "Lone Pair", 24, 13, cc);

        MolAtom polAtom = new MolAtom(136);
        polAtom.setAliasstr("Pol");
        addAtomButton("Pol", polAtom, "Pseudo atom 'Pol'", 26, 13, cc);

        addAtomButton("*", new MolAtom(133), "* atom: unspecified end group in polymers", 28, 13, cc);

        String[] typeNames = {
            "alkyl",
            "alkenyl",
            "alkynyl",
            "aryl",
            "heteroaryl",
            "aliphaticHeterocyclyl",
            "cycloalkyl",
            "fusedhetero",
            "halogen",
            "X",
            "protecting",
            "unknown",
            "actinide",
            "lanthanide",
            "othermetal",
            "metal",
            "transitionmetal",
            "acyl",
            "alkalimetal"};
        // The combo holds no toggle state: choosing an entry acts at once and then leaves nothing
        // selected in this panel.
        JComboBox typeBox = new JComboBox(typeNames);
        add(typeBox, cc.xywh(24,15,9,1));
        typeBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    //the selection serves as an action
                    JComboBox cb = (JComboBox)ae.getSource();
                    String command = (String)cb.getSelectedItem();

                    // Reports the selection and then resets the panel before the new sketch mode
                    // is set.
                    fireToggleListener();
                    clearSelection();
                    MolAtom atom = new MolAtom(136);
                    atom.setAliasstr(command);
                    // Wraps a single atom whose alias is the chosen name in a molecule, and places
                    // it through the editor's sketch mode.
                    SketchMode sm = sketchPanel.getEditor().createSM(new Molecule(null, atom));
                    sketchPanel.setSketchMode(sm, false, false, true, false);
                }
            });
    }

    /**
     * Returns an atom that carries only the query property prop with the given value.
     */
    private MolAtom createQueryAtom(String prop, int value) {
        MolAtom atom = new MolAtom(0);
        atom.setQProp(prop, value);
        return atom;
    }


    /**
     * Builds the nested panel of type buttons and the value field, added at row 25 across the
     * grid's 31 inner columns.
     */
    private void addTypePanel(CellConstraints cc) {
        JPanel p = new JPanel();
        p.setLayout(new FormLayout(new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.UNRELATED_GAP_COLSPEC,

                new ColumnSpec("max(default;40dlu)"),
                FormFactory.RELATED_GAP_COLSPEC,

                new ColumnSpec("max(default;40dlu)"),
                FormFactory.RELATED_GAP_COLSPEC,

                new ColumnSpec("max(default;40dlu)"),
                FormFactory.RELATED_GAP_COLSPEC,

                new ColumnSpec("max(default;40dlu)"),
                FormFactory.RELATED_GAP_COLSPEC,

                new ColumnSpec("max(default;40dlu)"),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0)
            }, new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.UNRELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }));

        // The same CellConstraints object is reused, but these coordinates refer to this inner
        // panel's grid.
        p.add(new JLabel("Type:"), cc.xy(1,1));

        typeGroup = new ButtonGroup();
        rGroupToggle = createTypeButton(createRGroupAction(), "R-group");
        typeGroup.add(rGroupToggle);
        p.add(rGroupToggle, cc.xy(3,1));

        aliasToggle = createTypeButton(createAliasAction(), "Converts the Value to atom label type");
        typeGroup.add(aliasToggle);
        p.add(aliasToggle, cc.xy(5,1));

        pseudoToggle = createTypeButton(createPseudoAction(), "Converts the Value to Pseudo atom type");
        typeGroup.add(pseudoToggle);
        p.add(pseudoToggle, cc.xy(7,1));

        smartsToggle = createTypeButton(createSmartsAction(), "Converts the Value to SMARTS query");
        typeGroup.add(smartsToggle);
        p.add(smartsToggle, cc.xy(9,1));

        valueToggle = createTypeButton(createValueAction(), "Converts the Value to Atom Value");
        typeGroup.add(valueToggle);
        p.add(valueToggle, cc.xy(11,1));

        // hidden toggle that is selected when no type is chosen
        defaultToggle = new JToggleButton();
        // Joins the group without being added to p, so it stays invisible.
        typeGroup.add(defaultToggle);

        p.add(new JLabel("Value:"), cc.xy(1,3));
        valueField = new JTextField();
        // Any insert or removal re-runs updateFromValue, so the sketch mode follows the text as it
        // is typed.
        valueField.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    updateFromValue();
                }
                public void removeUpdate(DocumentEvent e) {
                    updateFromValue();
                }
                // Attribute changes do not alter the text, so they are ignored.
                public void changedUpdate(DocumentEvent e) {}
            });
        p.add(valueField, cc.xywh(3, 3, 11, 1));

        add(p, cc.xywh(2, 25, 31, 1));
    }

    private JToggleButton createTypeButton(Action action, String toolTip) {
        JToggleButton b = new JToggleButton(action);
        // The button's visible text also serves as its hover-help resource key.
        b.setName(action.getValue(AbstractAction.NAME).toString());
        b.setToolTipText(toolTip);
        b.addMouseListener(hoverListener);
        return b;
    }

    /**
     * Turns the current text into a molecule with the selected builder and sets a sketch mode for
     * it. No builder, a null result or a thrown error all leave m null; the field then turns
     * invalidColor and an empty Molecule is used as the mode.
     */
    private void updateFromValue() {
        String value = valueField.getText();
        Molecule m = null;

        if(propertyBuilder!=null) {
            try {
                // Passes the editor's current dimension so the builder can create the molecule to
                // match.
                m = propertyBuilder.buildMolecule(value, sketchPanel.getEditor().getMolDim());
            }
            catch(SecurityException e) {
                // Security exceptions go to the firewall error display; any other failure goes to
                // the general one. Both fall through to the invalid case below.
                sketchPanel.getErrorDisplay().firewallError(e, null);
            }
            catch(Throwable t) {
                sketchPanel.getErrorDisplay().error(t);
            }
        }

        if(m==null) {
            m = new Molecule();
            valueField.setBackground(invalidColor);
        }
        else valueField.setBackground(UIManager.getColor("TextField.background"));
        // A sketch mode is set even for the empty fallback, replacing whatever placement mode was
        // active before.
        SketchMode sm = sketchPanel.getEditor().createSM(m);
        sketchPanel.setSketchMode(sm, false, false, true, false);
    }


    /**
     * Checks a builder's sample molecule against the editor, deciding once whether its type button
     * is enabled.
     */
    private boolean isBuilderAllowed(CustomPropertyBuilder builder) {
        Molecule m = builder.buildRepresentativeMolecule();
        return sketchPanel.getEditor().isAllowed(m);
    }


    //---------------------------------------- create Actions ------------------------------------------------------

    private Action createRGroupAction() {
        Action action = new AbstractAction() {
                public void actionPerformed(ActionEvent ae) {
                    fireToggleListener();
                    // Clears and reselects before storing the builder, because clearSelection
                    // nulls propertyBuilder; then the existing text is applied at once.
                    selectButton(rGroupToggle);
                    propertyBuilder = new RGroupBuilder();
                    updateFromValue();
                }};
        action.putValue(Action.NAME, resourceBundle.getString(rGroupButtonTextKey));
        // A throwaway builder is used only to test whether the editor accepts this type.
        action.setEnabled(isBuilderAllowed(new RGroupBuilder()));
        return action;
    }

    private Action createAliasAction() {
        Action action = new AbstractAction() {
                public void actionPerformed(ActionEvent ae) {
                    fireToggleListener();
                    selectButton(aliasToggle);
                    propertyBuilder = new AliasBuilder();
                    updateFromValue();
                }};
        action.putValue(Action.NAME, resourceBundle.getString(aliasButtonTextKey));
        action.setEnabled(isBuilderAllowed(new AliasBuilder()));
        return action;
    }

    private Action createPseudoAction() {
        Action action = new AbstractAction() {
                public void actionPerformed(ActionEvent ae) {
                    fireToggleListener();
                    selectButton(pseudoToggle);

                    propertyBuilder = new PseudoBuilder();
                    updateFromValue();
                }};
        action.putValue(Action.NAME, resourceBundle.getString(pseudoButtonTextKey));
        action.setEnabled(isBuilderAllowed(new PseudoBuilder()));
        return action;
    }

    private Action createSmartsAction() {
        Action action = new AbstractAction() {
                public void actionPerformed(ActionEvent ae) {
                    fireToggleListener();
                    selectButton(smartsToggle);
                    propertyBuilder = new SmartsBuilder();
                    updateFromValue();
                }};
        action.putValue(Action.NAME, resourceBundle.getString(smartsButtonTextKey));
        action.setEnabled(isBuilderAllowed(new SmartsBuilder()));
        return action;
    }

    private Action createValueAction() {
        Action action = new AbstractAction() {
                public void actionPerformed(ActionEvent ae) {
                    fireToggleListener();
                    selectButton(valueToggle);
                    propertyBuilder = new ValueBuilder();
                    updateFromValue();
                }};
        action.putValue(Action.NAME, resourceBundle.getString(valueButtonTextKey));
        action.setEnabled(isBuilderAllowed(new ValueBuilder()));
        return action;
    }



    /**
     * Action for one atom button; it wraps a fixed AtomSM built once from the editor and the atom.
     */
    class AdvancedAtomAction extends AbstractAction {

        private AtomSM atomSM;
        public AdvancedAtomAction(MolEditor editor, MolAtom a) {
            atomSM = new AtomSM(editor, a);
        }
        public MolAtom getAtom() {
            return atomSM.getAtom();
        }

        /**
         * Asks the editor whether the AtomSM's molecule may be drawn; read once, when the button
         * is added.
         */
        public boolean isAllowedInEditor() {
            return sketchPanel.getEditor().isAllowed(atomSM.getMol());
        }

        public void actionPerformed(ActionEvent e) {
            // Sets the atom's sketch mode first, then fixes the button states.
            sketchPanel.setSketchMode(atomSM, false, false, true, false);

            String command = getValue(NAME).toString();
            fireToggleListener();
            // Clearing also deselects the pressed toggle, so it is found again below by its action
            // NAME and reselected.
            clearSelection();
            // Button labels here are distinct, so the first match is the pressed one and the
            // search stops there.
            for(JToggleButton b: buttons) {
                if(command.equals(b.getAction().getValue(NAME))) {
                    b.setSelected(true);
                    return;
                }
            }
        }
    }

}
