/*
 * Holds one review as eight public String fields, each null until assigned.
 */
package soltabex.me.Model;

import java.io.Serializable;

public class ReviewsData implements Serializable {

    public String user_rate_id, user_id, driver_id, user_time,
            driver_name, driver_comment, user_rate, driver_image;
}
