// Stand-in for the structure library's atom: it keeps the atomic number and the properties that
// the dialog sets, and shows them as text.
package beldetia.struc;

import java.util.LinkedHashMap;
import java.util.Map;

public class MolAtom {

    private final int atno;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    /**
     * @param atno atomic number; the special ones are 0 (query atom), 130 (lone pair), 131 (A),
     *             132 (Q), 133 (*), 134 (R-group) and 136 (pseudo atom)
     */
    public MolAtom(int atno) {
        this.atno = atno;
    }

    public int getAtno() {
        return atno;
    }

    public void setAliasstr(String alias) {
        properties.put("alias", alias);
    }

    public void setRgroup(int rgroup) {
        properties.put("rgroup", rgroup);
    }

    public void setQProp(String name, int value) {
        properties.put("." + name, value);
    }

    public void setValenceProp(int value) {
        properties.put(".v", value);
    }

    public void setQueryAromaticity(int value) {
        properties.put(".a", value);
    }

    public void setSMARTS(String smarts) {
        properties.put("smarts", smarts);
    }

    public void setAtomValue(String value) {
        properties.put("value", value);
    }

    public String toString() {
        String s = atno >= 1 && atno <= 118 ? PeriodicSystem.getName(atno) : "#" + atno;
        return properties.isEmpty() ? s : s + " " + properties;
    }
}
