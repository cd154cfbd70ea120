/**
 * Stand-in for the personal-home module's EventBus event asking the host app to open an article.
 */
package personal.iyuba.personalhomelibrary.event;

public class ArtDataSkipEvent {
    public Voa voa;

    public static class Voa {
        public String categoryString;
        public String title;
        public String title_cn;
        public String pic;
        public int voaid;
        public String sound;
    }
}
