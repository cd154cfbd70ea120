/**
 * Stand-in for the online-course module's EventBus event asking the host app to pay for a course.
 */
package com.zaldenix.imooclib.event;

public class ImoocPayCourseEvent {
    public int courseId;
    public int productId;
    public String body;
    public double price;
}
