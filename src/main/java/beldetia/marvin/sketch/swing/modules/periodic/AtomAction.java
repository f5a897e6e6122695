/*
 * Action behind one element button: its text and tooltip are both the element name from
 * PeriodicSystem, and triggering it passes the atom number to the presenter's atomActionPerformed.
 */
package beldetia.marvin.sketch.swing.modules.periodic;

import beldetia.struc.PeriodicSystem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AtomAction extends AbstractAction {

    private PeriodicSystemPM presenter;
    private int atomNumber;

    public AtomAction(PeriodicSystemPM presenter, int atomNumber) {
        this.presenter = presenter;
        this.atomNumber = atomNumber;
        putValue(NAME, PeriodicSystem.getName( atomNumber ));
        putValue(SHORT_DESCRIPTION, PeriodicSystem.getName( atomNumber ));
    }

    public void actionPerformed(ActionEvent e) {
        presenter.atomActionPerformed(atomNumber);
    }

    public int getAtomNumber() {
        return atomNumber;
    }
}
