package beldetia.marvin.sketch.swing.modules;

import beldetia.marvin.common.swing.MolPanel;
import beldetia.marvin.sketch.swing.PeriodicSystemDialog;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.modules.periodic.AdvancedPanel;
import beldetia.marvin.sketch.swing.modules.periodic.PeriodicSystemPanel;
import beldetia.marvin.uif.util.swing.AbstractDialog;
import beldetia.struc.Molecule;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Implementation of the Periodic System dialog.
 */
public class PeriodicSystemDialogImpl extends AbstractDialog implements PeriodicSystemDialog {
    private static final long serialVersionUID = -4816630285156046350L;

    //Resource keys
    private static final String TITLE_KEY = "Title";
    private static final String PERIODIC_TAB_TITLE_KEY = "PeriodicTabTitle";
    private static final String ADVANCED_TAB_TITLE_KEY = "AdvancedTabTitle";
    
    private SketchPanel sketchPanel;
    
    private PeriodicSystemPanel periodicSystemPanel;
    private AdvancedPanel advancedPanel;

    public PeriodicSystemDialogImpl(Dialog parent, SketchPanel sp){
        // The title is left empty here; buildContentPanel sets the localized one from the resource
        // bundle.
        super(parent,"",false);
        sketchPanel = sp;
    }

    /**
     * Creates a dialog with the specified parent frame
     * @param parent Frame - the parent frame
     */
    public PeriodicSystemDialogImpl(Frame parent, SketchPanel sp){
        super(parent,"",false);
        sketchPanel = sp;
    }
    
    protected JComponent buildButtonBar() {
        return buildCloseButtonBar();
    }
    
    /**
     * Creates the Periodic system panel and the Advanced search panel
     * and puts them into a tabbed pane. The titles of the tabs are determined
     * by the localized strings in the resource bundle belonging to this class.
     * The two panels are set as each other's toggle listener.
     */
    protected JComponent buildContentPanel() {
        // The bundle is looked up by the runtime class name, so a subclass reads its own bundle. A
        // key missing from it makes getString throw MissingResourceException.
        ResourceBundle resource = MolPanel.getResourceBundle(getClass().getName());
        setTitle(resource.getString(TITLE_KEY));
        
        periodicSystemPanel = new PeriodicSystemPanel(sketchPanel);
        advancedPanel = new AdvancedPanel(sketchPanel);
        
        // Each panel is the other's toggle listener, so both must exist before either is wired.
        periodicSystemPanel.setToggleListener(advancedPanel);
        advancedPanel.setToggleListener(periodicSystemPanel);
        
        // create tabbed pane
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab(resource.getString(PERIODIC_TAB_TITLE_KEY),periodicSystemPanel);
        tabbedPane.addTab(resource.getString(ADVANCED_TAB_TITLE_KEY), advancedPanel);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(tabbedPane,BorderLayout.CENTER);
        return panel;
    }
    
    /** 
     * Deselects everything in the two tabs
     */ 
    public void releaseAll(){
        // The panels are only created in buildContentPanel, so calling this before the content is
        // built throws NullPointerException.
        periodicSystemPanel.toggleActionPerformed();
        advancedPanel.toggleActionPerformed();
    }
    
    /** 
     * Sets the molecule property of the periodic system tab.
     * 
     * @param mol Molecule -  the molecule which is to be set
     */
    public void setMolecule(Molecule mol){
        // Only the periodic system tab receives the molecule; the advanced tab is not updated.
        periodicSystemPanel.setMolecule(mol);
    }
    
    /** Interface for communication between the periodic system tabs
     * of the periodic system dialog.
     */
    public static interface ToggleListener{
    	/**
    	 * Deselects everything. 
    	 */
        public void toggleActionPerformed();
    }
}
