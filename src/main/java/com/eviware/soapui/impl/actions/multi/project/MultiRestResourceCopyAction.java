/*
 * Copies each selected REST resource config into the tree. With a target resource, the copy goes
 * after it, in its parent resource or its service; with a target service, it goes at the end.
 * Sources that are not resources, and sources that contain the target, are skipped.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.model.ModelItem;

// Copies REST resources after a target resource (beside it), or to the end of a target service.
public class MultiRestResourceCopyAction {
    public void perform(ModelItem[] sources, ModelItem target) {
        // Grows by one per copy, so copies land after the target in source order: with the target
        // at index 2, two copies go to 3 and 4.
        int offset = 1;
        for (ModelItem source : sources) {
            if (!(source instanceof RestResource resource) || isInSubtree(target, resource)) {
                continue; // never into its own subtree
            }
            if (target instanceof RestResource after && after.getParentResource() != null) {
                RestResource parent = after.getParentResource();
                parent.insertChildResourceCopy(parent.getChildResourceList().indexOf(after) + offset++, resource.getConfig());
            } else if (target instanceof RestResource after) {
                RestService service = after.getService();
                service.insertResourceCopy(service.getOperationList().indexOf(after) + offset++, resource.getConfig());
            } else if (target instanceof RestService service) {
                // Each copy goes at the current end, so the copies keep source order.
                service.insertResourceCopy(service.getOperationList().size(), resource.getConfig());
            }
        }
    }

    private static boolean isInSubtree(ModelItem item, RestResource root) {
        // Walks up from item through its parents; true when root is item or one of its ancestors.
        for (; item != null; item = item.getParent()) {
            if (item == root) {
                return true;
            }
        }
        return false;
    }
}
