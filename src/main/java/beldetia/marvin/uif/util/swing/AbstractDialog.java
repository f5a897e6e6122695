package beldetia.marvin.uif.util.swing;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog with a content panel and a button bar below it. Both are built by the subclass when the
 * dialog is first opened, so they may use the fields the subclass sets in its constructor.
 */
public abstract class AbstractDialog extends JDialog {

    private boolean built = false;

    public AbstractDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public AbstractDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    protected abstract JComponent buildContentPanel();

    protected abstract JComponent buildButtonBar();

    /**
     * @return a bar with one Close button that closes the dialog
     */
    protected JComponent buildCloseButtonBar() {
        JButton close = new JButton(new AbstractAction("Close") {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
        return ButtonBarFactory.buildCloseBar(close);
    }

    /**
     * Builds the content on the first call, then places the dialog by its owner and shows it.
     */
    public void open() {
        if(!built) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(Borders.DIALOG_BORDER);
            panel.add(buildContentPanel(), BorderLayout.CENTER);
            JComponent buttonBar = buildButtonBar();
            buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
            panel.add(buttonBar, BorderLayout.SOUTH);
            setContentPane(panel);
            built = true;
        }
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
