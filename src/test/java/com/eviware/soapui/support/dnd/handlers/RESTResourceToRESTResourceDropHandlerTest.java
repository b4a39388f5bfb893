/*
 * Tests how the REST resource drop handler computes the target index when a sibling is moved
 * before or after another one under the same parent, and that the parent's XML config follows the
 * new order.
 */
package com.eviware.soapui.support.dnd.handlers;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class RESTResourceToRESTResourceDropHandlerTest {

    // moving 1 before 3 or 3 after 1 lands at index 2; a drop onto the neighbouring slot changes nothing
    @Test
    public void targetIndexAccountsForTheGapOfTheSource() throws Exception {
        RestService service = new WorkspaceImpl().createProject("Index Project").addNewRestService("S");
        RestResource parent = service.addNewResource("p", "/p");
        RestResource[] r = new RestResource[4];
        for (int i = 0; i < 4; i++) {
            r[i] = parent.addNewChildResource("r" + i, "/r" + i);
        }
        RESTResourceToRESTResourceDropHandler handler = new RESTResourceToRESTResourceDropHandler();

        // The fourth argument true means after, false means before. Example: r1 is removed from
        // index 1, which shifts r3 to index 2, so r1 is put at 2.
        handler.drop(r[1], r[3], false, false);
        assertEquals(List.of(r[0], r[2], r[1], r[3]), parent.getChildResourceList());
        // r3 after r0 puts it at index 1, which shifts r2 and r1 right.
        handler.drop(r[3], r[0], false, true);
        assertEquals(List.of(r[0], r[3], r[2], r[1]), parent.getChildResourceList());
        // r3 already sits right before r2, and r2 right after r3, so these two drops leave the
        // order as it was.
        handler.drop(r[3], r[2], false, false);
        handler.drop(r[2], r[3], false, true);
        assertEquals(List.of(r[0], r[3], r[2], r[1]), parent.getChildResourceList());
        // The config's resource array is reordered too, not just the model list.
        assertEquals("r3", parent.getConfig().getResourceArray(1).getName());
    }
}
