/* Stand-in for the LuckyWheel library's slice (see LuckyWheelView). */
package rubikstudio.library.model;

public class LuckyItem {
    public String secondaryText;
    public int color;
}
