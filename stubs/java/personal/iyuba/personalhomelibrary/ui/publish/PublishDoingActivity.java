/**
 * Stand-in for the personal-home module's post-publishing screen: only its language flag.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

public class PublishDoingActivity {
    public static boolean IS_JAPANESE_APP;
}
