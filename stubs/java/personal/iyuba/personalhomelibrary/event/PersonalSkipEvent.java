/**
 * Stand-in for the personal-home module's EventBus event asking the host app to open a test or
 * lesson: category is "n1".."n3" or a book name, id the test or lesson id.
 */
package personal.iyuba.personalhomelibrary.event;

public class PersonalSkipEvent {
    public String category;
    public int id;
}
