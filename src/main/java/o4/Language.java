package o4;

/**
 * One row of the language picker: its code, shown name, flag drawable and whether it is chosen.
 */
public class Language {
    private final String code;
    private final String name;
    private final int flag;
    private boolean selected;

    public Language(String code, String name, int flag, boolean selected) {
        this.code = code;
        this.name = name;
        this.flag = flag;
        this.selected = selected;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
