/*
 * Drives the periodic system dialog through its real Swing components. Each test opens a dialog
 * through PeriodicSystemDialogFactoryImpl on a sketch panel, finds buttons by their text, clicks
 * them, and checks the panel's sketch mode and which toggles are selected. Both are compared as
 * text: the molecule's atom list and the labels of the selected toggles. The reopen helper swaps
 * in a panel with a custom editor or error display, and the @After method disposes every window.
 */
package beldetia.marvin.sketch.swing.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.uif.util.swing.AbstractDialog;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Test;

public class PeriodicSystemDialogTest {

    /**
     * Field initializers run in order, so the panel exists before open uses it; JUnit creates a
     * new instance per test, so each test gets its own dialog.
     */
    private SketchPanel sketchPanel = new SketchPanel();
    private AbstractDialog dialog = open(sketchPanel);

    private static AbstractDialog open(SketchPanel sp) {
        PeriodicSystemDialogFactoryImpl factory = new PeriodicSystemDialogFactoryImpl();
        factory.setSketchPanel(sp);
        // createDialog returns Object, and open builds the content on its first call, so the
        // components exist once this returns.
        AbstractDialog d = (AbstractDialog)factory.createDialog();
        d.open();
        return d;
    }

    /**
     * Opens the dialog again, on a sketch panel with this editor and, unless null, error display.
     */
    private void reopen(final MolEditor editor, final SketchPanel.ErrorDisplay display) {
        // The old dialog stays open until @After disposes it, but the field now points at the new
        // one, so the helpers search only the new dialog.
        sketchPanel = new SketchPanel() {
                public MolEditor getEditor() {
                    return editor;
                }
                public SketchPanel.ErrorDisplay getErrorDisplay() {
                    return display != null ? display : super.getErrorDisplay();
                }
            };
        dialog = open(sketchPanel);
    }

    @After
    public void close() {
        // Window.getWindows also lists dialogs that were created but never shown, so this clears
        // everything before the next test scans windows.
        for(Window w: Window.getWindows()) w.dispose();
    }

    /**
     * Depth-first search that includes the root; matches come in container child order, so get(0)
     * is the first one in that order.
     */
    private static <T extends Component> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if(type.isInstance(c)) found.add(type.cast(c));
        if(c instanceof Container) {
            for(Component child: ((Container)c).getComponents()) found.addAll(find(child, type));
        }
        return found;
    }

    /**
     * Returns the first button with exactly this text; the components of both tabs are in the
     * tree, including those on the tab not shown.
     */
    private AbstractButton button(String text) {
        for(AbstractButton b: find(dialog, AbstractButton.class)) {
            if(text.equals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }

    private void click(String... texts) {
        // doClick(0) fires the button's action without the visible press delay.
        for(String text: texts) button(text).doClick(0);
    }

    private String mode() {
        // The text is MolAtom's form inside brackets, for example [Fe] for an element or [#134
        // {rgroup=17}] for a special atom with properties.
        return sketchPanel.getSketchMode().getMol().toString();
    }

    /**
     * Scans the whole dialog, so "[]" means no toggle is selected on either tab.
     */
    private String selected() {
        List<String> texts = new ArrayList<>();
        for(JToggleButton b: find(dialog, JToggleButton.class)) {
            if(b.isSelected()) texts.add(b.getText());
        }
        return texts.toString();
    }

    @Test
    public void showDialogOpensTheDialogWithItsTabsAndCloses() {
        PeriodicSystemDialogFactoryImpl factory = new PeriodicSystemDialogFactoryImpl();
        factory.setSketchPanel(sketchPanel);
        // showDialog builds a second dialog; the one opened by the field is excluded by identity,
        // and only showing windows count.
        factory.showDialog();
        JDialog shown = null;
        for(Window w: Window.getWindows()) {
            if(w instanceof PeriodicSystemDialogImpl && w.isShowing() && w != dialog) shown = (JDialog)w;
        }
        assertEquals("Periodic System", shown.getTitle());
        assertFalse(shown.isModal());
        JTabbedPane tabs = find(shown, JTabbedPane.class).get(0);
        assertEquals("Periodic", tabs.getTitleAt(0));
        assertEquals("Advanced", tabs.getTitleAt(1));
        for(AbstractButton b: find(shown, AbstractButton.class)) {
            if("Close".equals(b.getText())) b.doClick(0);
        }
        // The Close action disposes the dialog, which makes it undisplayable.
        assertFalse(shown.isDisplayable());
    }

    @Test
    public void createDialogIsOwnedByTheSketchPanelsWindow() {
        // The owner follows the window that holds the panel at each createDialog call: the frame,
        // then the dialog after the panel moves into it, then none once it is removed.
        JFrame frame = new JFrame();
        frame.add(sketchPanel);
        PeriodicSystemDialogFactoryImpl factory = new PeriodicSystemDialogFactoryImpl();
        factory.setSketchPanel(sketchPanel);
        assertSame(frame, ((JDialog)factory.createDialog()).getOwner());

        JDialog owner = new JDialog(frame);
        owner.add(sketchPanel);
        assertSame(owner, ((JDialog)factory.createDialog()).getOwner());

        owner.remove(sketchPanel);
        assertNull(((JDialog)factory.createDialog()).getOwner());
    }

    @Test
    public void elementClickSetsItsAtomAndSelectsItAlone() {
        // Clicking C first shows that a later element click replaces both the mode and the
        // selection.
        click("C", "Fe");
        assertEquals("[Fe]", mode());
        assertEquals("[Fe]", selected());
    }

    @Test
    public void setMoleculeSelectsItsElement() {
        PeriodicSystemDialogImpl d = (PeriodicSystemDialogImpl)dialog;
        d.setMolecule(new Molecule(null, new MolAtom(8)));
        assertEquals("[O]", selected());
        // Atomic number 131 matches no element button, and no toggle on the other tab is selected
        // either.
        d.setMolecule(new Molecule(null, new MolAtom(131)));
        assertEquals("[]", selected());
    }

    @Test
    public void oneChoiceIsSelectedAcrossBothTabs() {
        // Each step checks that a click on one tab clears the previous choice on the other tab.
        click("C", "A");
        assertEquals("[A]", selected());
        click("N");
        assertEquals("[N]", selected());
        click("R-group");
        assertEquals("[R-group]", selected());
        click("O");
        assertEquals("[O]", selected());
        // G1 selects a toggle, so releaseAll has something to clear.
        click("G1");
        ((PeriodicSystemDialogImpl)dialog).releaseAll();
        assertEquals("[]", selected());
    }

    @Test
    public void queryAtomClickSetsItAndSelectsItAlone() {
        click("A");
        assertEquals("[#131]", mode());
        // The .H- choice is replaced by .a/A, whose mode is a query atom with aromaticity 1.
        click(".H-", ".a/A");
        assertEquals("[#0 {.a=1}]", mode());
        // a second click keeps the toggle selected
        click(".a/A");
        assertEquals("[.a/A]", selected());
        click("XH");
        assertEquals("[#136 {alias=XH}]", mode());
        assertEquals("[XH]", selected());
    }

    @Test
    public void groupRGroupAndSpecialAtomClicksSetThemAndSelectThemAlone() {
        // The label's number becomes the property: G12 gives alias G12, and R17 gives R-group 17.
        click("G12");
        assertEquals("[#136 {alias=G12}]", mode());
        click("R17");
        assertEquals("[#134 {rgroup=17}]", mode());
        assertEquals("[R17]", selected());
        click("*");
        assertEquals("[#133]", mode());
        click("Pol");
        assertEquals("[#136 {alias=Pol}]", mode());
        assertEquals("[Pol]", selected());
    }

    @Test
    public void typeListSetsAPseudoAtomAndDeselects() {
        // Choosing from the type list clears the LP and Pseudo toggles clicked before it.
        click("LP", "Pseudo");
        find(dialog, JComboBox.class).get(0).setSelectedItem("aryl");
        assertEquals("[#136 {alias=aryl}]", mode());
        assertEquals("[]", selected());
    }

    @Test
    public void customAtomIsBuiltAsTheValueIsTyped() {
        JTextField value = find(dialog, JTextField.class).get(0);
        // With no type chosen the text builds nothing, so the mode is empty and the field shows
        // the invalid background, which is kept for the later comparisons.
        value.setText("12");
        assertEquals("[]", mode());
        Object invalid = value.getBackground();

        click("R-group");
        assertEquals("[#134 {rgroup=12}]", mode());
        assertNotEquals(invalid, value.getBackground());
        // "x" is no number, so RGroupBuilder returns null; the mode becomes empty and the
        // background turns invalid again.
        value.setText("x");
        assertEquals("[]", mode());
        assertEquals(invalid, value.getBackground());
        // Empty text is valid, because the builders return an atomless molecule rather than null.
        value.setText("");
        assertNotEquals(invalid, value.getBackground());

        // Each type button rebuilds the same text in turn, without retyping it.
        value.setText("[N,O]");
        click("Alias");
        assertEquals("[#0 {alias=[N,O]}]", mode());
        click("Pseudo");
        assertEquals("[#136 {alias=[N,O]}]", mode());
        click("SMARTS");
        assertEquals("[#0 {smarts=[N,O]}]", mode());
        click("Value");
        assertEquals("[#0 {value=[N,O]}]", mode());

        // choosing an atom drops the type
        click("Q");
        value.setText("1");
        assertEquals("[]", mode());
        assertEquals(invalid, value.getBackground());
    }

    @Test
    public void builderErrorsGoToTheErrorDisplay() {
        final List<Class<?>> errors = new ArrayList<>();
        final SketchPanel.ErrorDisplay display = new SketchPanel.ErrorDisplay() {
                public void firewallError(SecurityException e, String message) {
                    errors.add(e.getClass());
                }
                public void error(Throwable t) {
                    errors.add(t.getClass());
                }
            };
        // getMolDim throws whatever failure[0] holds, so the test chooses which exception each
        // builder call meets.
        final RuntimeException[] failure = {null};
        reopen(new MolEditor() {
                public int getMolDim() {
                    throw failure[0];
                }
            }, display);
        // Both exceptions are recorded in the order they are raised, and the mode stays empty
        // because no molecule is built.
        failure[0] = new SecurityException();
        click("Value");
        failure[0] = new IllegalStateException();
        find(dialog, JTextField.class).get(0).setText("1");
        assertEquals(List.of(SecurityException.class, IllegalStateException.class), errors);
        assertEquals("[]", mode());
    }

    @Test
    public void hoverShowsTheTooltipAndDescription() {
        JTextArea description = find(dialog, JTextArea.class).get(0);
        AbstractButton r5 = button("R5");
        // Dispatching MOUSE_ENTERED directly runs the hover handling without a real pointer.
        r5.dispatchEvent(new MouseEvent(r5, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
        assertTrue(description.getText().startsWith("R-group 5. Places an R-group atom"));
        r5.dispatchEvent(new MouseEvent(r5, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
        // Leaving the button resets the description to a single space, not to empty text.
        assertEquals(" ", description.getText());

        // every button of the Advanced tab has a description
        for(AbstractButton b: find(description.getTopLevelAncestor(), JToggleButton.class)) {
            // Toggles without a name are skipped, so only named buttons must have a description.
            if(b.getName() == null) continue;
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            // The description must be more than two characters longer than the tooltip, so it says
            // more than the tooltip does.
            assertTrue(b.getName(), description.getText().length() > b.getToolTipText().length() + 2);
        }
    }

    @Test
    public void buttonsAreEnabledAsTheEditorAllows() {
        // This editor rejects any molecule whose text contains "rgroup", so the R buttons and the
        // R-group type are disabled while the other types stay enabled.
        reopen(new MolEditor() {
                public boolean isAllowed(Molecule mol) {
                    return !mol.toString().contains("rgroup");
                }
            }, null);
        assertFalse(button("R1").isEnabled());
        assertFalse(button("R32").isEnabled());
        assertFalse(button("R-group").isEnabled());
        assertTrue(button("G1").isEnabled());
        assertTrue(button("Alias").isEnabled());
    }
}
