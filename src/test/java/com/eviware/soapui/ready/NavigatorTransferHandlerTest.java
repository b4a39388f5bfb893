/*
 * Tests drag-and-drop in the navigator tree for REST resources. Setup builds a service with
 * resources a, b and c, where a has a child a1, and opens a navigator that shows a1. The helper
 * on() turns an item into a point in the upper or lower half of its tree row, and the handler's
 * getDropInfo and drop are called with that point. A lower-half point means after the target, an
 * upper-half point means before it, and the last argument marks a copy gesture.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import org.junit.Before;
import org.junit.Test;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NavigatorTransferHandlerTest {
    private RestService service;
    private RestResource a, b, c, a1;
    private ClassicNavigator navigator;
    private NavigatorTransferHandler handler;

    @Before
    public void setUp() throws Exception {
        WorkspaceImpl workspace = new WorkspaceImpl();
        service = workspace.createProject("Drop Project").addNewRestService("Shop");
        a = service.addNewResource("a", "/a");
        b = service.addNewResource("b", "/b");
        c = service.addNewResource("c", "/c");
        a1 = a.addNewChildResource("a1", "/one");
        // The navigator, its tree and the handler are created on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            navigator = new ClassicNavigator(workspace);
            // The copy test needs a row for a1; on() throws when an item has no row.
            navigator.select(a1);
            handler = (NavigatorTransferHandler) navigator.getTree().getTransferHandler();
        });
    }

    // a point in the upper or lower half of the item's row
    private Point on(Object item, boolean lowerHalf) {
        // Scans the visible rows and matches on the node's user object by identity.
        JTree tree = navigator.getTree();
        for (int row = 0; row < tree.getRowCount(); row++) {
            if (((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject() == item) {
                Rectangle r = tree.getRowBounds(row);
                // The point sits 2 px in from the row's left edge. Example: a row at y=40 with
                // height 20 gives 41 for the upper half and 58 for the lower half.
                return new Point(r.x + 2, lowerHalf ? r.y + r.height - 2 : r.y + 1);
            }
        }
        // The item itself is the message, so a missing row names what was looked for.
        throw new AssertionError(item);
    }

    private List<String> names() {
        // Lists only top-level resources in service order; a1 never appears here.
        return service.getOperationList().stream().map(RestResource::getName).toList();
    }

    @Test
    public void dropReordersBeforeOrAfterByMousePosition() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Move c after a", handler.getDropInfo(c, on(a, true), false));
            assertEquals("Move c before a", handler.getDropInfo(c, on(a, false), false));
            // An upper-half drop on a moves c in front of it.
            assertTrue(handler.drop(c, on(a, false), false));
            assertEquals(List.of("c", "a", "b"), names());
            // The tree rows must follow the new model order, not just the service list.
            assertTrue(on(c, false).y < on(a, false).y);
        });
    }

    @Test
    public void copyGestureCopiesAfterTargetButNotIntoOwnSubtree() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Copying a into its own child a1 gives no drop text, and the drop itself is refused.
            assertNull(handler.getDropInfo(a, on(a1, true), true));
            assertFalse(handler.drop(a, on(a1, true), true));
            assertEquals("Copy a after b", handler.getDropInfo(a, on(b, false), true));
            assertTrue(handler.drop(a, on(b, false), true));
            // The copy lands at index 2, between b and c, and the original a stays at index 0.
            assertEquals(List.of("a", "b", "a", "c"), names());
            RestResource copy = service.getOperationList().get(2);
            // The copy gets a new id. The original keeps only its own child, while the copy
            // carries a separate child named "a1".
            assertNotEquals(a.getId(), copy.getId());
            assertEquals(List.of(a1), a.getChildResourceList());
            assertEquals("a1", copy.getChildResourceList().get(0).getName());
        });
    }
}
