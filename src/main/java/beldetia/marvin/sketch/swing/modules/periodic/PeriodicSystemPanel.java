package beldetia.marvin.sketch.swing.modules.periodic;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.modules.PeriodicSystemDialogImpl;
import beldetia.struc.Molecule;

import com.jgoodies.forms.factories.Borders;

import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Tab of the periodic system dialog with one toggle button per element, in the usual table
 * arrangement: 18 groups by 7 periods, with the lanthanides and actinides in two rows below. At
 * most one element button is selected, and every click notifies the toggle listener.
 */
public class PeriodicSystemPanel extends JPanel implements PeriodicSystemDialogImpl.ToggleListener {

    // The atomic numbers that start the periods 1 to 7, and the one after the last element.
    private static final int[] periodStarts = {1, 3, 11, 19, 37, 55, 87, 119};

    private Insets buttonMargin = new Insets(1,1,1,1);

    // Indexed by atomic number; index 0 is unused.
    private JToggleButton[] buttons = new JToggleButton[119];

    //Notified whenever an element is chosen in this panel
    private PeriodicSystemDialogImpl.ToggleListener toggleListener = null;

    public PeriodicSystemPanel(SketchPanel sketchPanel) {
        PeriodicSystemPM presenter = new PeriodicSystemPM(this, sketchPanel);
        setBorder(Borders.TABBED_DIALOG_BORDER);

        // Rows 0..6 are the periods, row 7 is left empty, rows 8 and 9 hold the f-block of
        // periods 6 and 7.
        setLayout(new GridLayout(10, 18, 2, 2));
        JComponent[] cells = new JComponent[10*18];
        for(int period = 0; period < 7; period++) {
            int length = periodStarts[period+1] - periodStarts[period];
            for(int i = 0; i < length; i++) {
                int row = period;
                int col;
                if(length == 2) col = i == 0 ? 0 : 17;
                else if(length == 8) col = i < 2 ? i : i + 10;
                else if(length == 18 || i < 2) col = i;
                else if(i < 17) {
                    // La..Lu and Ac..Lr go to the rows below
                    row += 3;
                    col = i;
                }
                else col = i - 14;

                int atomNumber = periodStarts[period] + i;
                JToggleButton button = new JToggleButton(new AtomAction(presenter, atomNumber));
                button.setMargin(buttonMargin);
                buttons[atomNumber] = button;
                cells[row*18 + col] = button;
            }
        }
        for(JComponent cell: cells) {
            add(cell != null ? cell : new JLabel());
        }
    }

    public void setToggleListener(PeriodicSystemDialogImpl.ToggleListener listener) {
        this.toggleListener = listener;
    }

    /**
     * Notifies the toggle listener, then leaves the element's button the only one selected.
     */
    void atomSelected(int atomNumber) {
        if(toggleListener!=null) {
            toggleListener.toggleActionPerformed();
        }
        select(atomNumber);
    }

    //ToggleListener implementation
    @Override
    public void toggleActionPerformed() {
        select(0);
    }

    /**
     * Selects the button of the element of the molecule's atom. A molecule without a single
     * atom of an element deselects all.
     */
    public void setMolecule(Molecule mol) {
        select(mol.getAtomCount() == 1 ? mol.getAtom(0).getAtno() : 0);
    }

    private void select(int atomNumber) {
        for(int z = 1; z < buttons.length; z++) {
            buttons[z].setSelected(z == atomNumber);
        }
    }
}
