package soltabex.me.Model;

/**
 * The date range of the wallet history filter (yyyy-MM-dd). A new instance is "no filter": empty
 * dates and filterapply false.
 */
public class WallerFilterData {

    private String startdate = "";
    private String enddate = "";
    private boolean filterapply = false;

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public boolean isFilterapply() {
        return filterapply;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setFilterapply(boolean filterapply) {
        this.filterapply = filterapply;
    }
}
