package soltabex.me.Model;

/**
 * One payment method the company offers (from the login data): its keyword, the title shown, and
 * whether it is the chosen one.
 */
public class PaymentOption {

    private String keyword = "";
    private String title = "";
    private boolean selected = false;

    public String getKeyword() {
        return keyword;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
