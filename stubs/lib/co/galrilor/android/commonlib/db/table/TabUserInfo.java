// Stand-in for the common library's user table row: the balance that flushPrice answers.
package co.galrilor.android.commonlib.db.table;

public class TabUserInfo {
    public String price;
}
