/*
 * Drag and drop inside the navigator tree, using a JVM-local flavour that carries the ModelItem
 * object itself. createTransferable wraps the current selection. canImport and importData both go
 * through findDrop, which resolves the row under the pointer, chooses before or after, and asks
 * each drop handler in turn. The first handler that accepts supplies the info text during the drag
 * or carries out the drop, and the navigator is rebuilt after a successful drop.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.dnd.handlers.AbstractAfterModelItemDropHandler;
import com.eviware.soapui.support.dnd.handlers.RESTResourceToRESTResourceDropHandler;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

// Drag and drop of model items in the navigator: the upper half of a row drops before it, the lower half
// after it, and the copy gesture copies after it; the label shows the drop handler's info text.
class NavigatorTransferHandler extends TransferHandler {
    /**
     * javaJVMLocalObjectMimeType with a class parameter hands over the object reference itself,
     * which works only inside this JVM.
     */
    private static final DataFlavor FLAVOR = new DataFlavor(
            DataFlavor.javaJVMLocalObjectMimeType + ";class=" + ModelItem.class.getName(), "model item");

    /**
     * Tried in order; one handler is registered, for dropping REST resources on REST resources.
     */
    private final List<AbstractAfterModelItemDropHandler<?, ?>> handlers = List.of(new RESTResourceToRESTResourceDropHandler());
    private final ClassicNavigator navigator;
    /**
     * A single space keeps the label's height when there is nothing to show, where an empty text
     * would collapse it.
     */
    private final JLabel infoLabel = new JLabel(" ");

    NavigatorTransferHandler(ClassicNavigator navigator) {
        this.navigator = navigator;
        infoLabel.setName("dropInfo");
    }

    JLabel getInfoLabel() {
        return infoLabel;
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Both copy and move are offered; the user's drop action later decides which applies.
        return COPY_OR_MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        ModelItem item = navigator.getSelectedItem();
        // Null when nothing is selected, and then TransferHandler starts no drag.
        return item == null ? null : new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {FLAVOR};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return FLAVOR.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return item;
            }
        };
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        // Clears the hint once the drag ends, whether or not a drop took place.
        infoLabel.setText(" ");
    }

    @Override
    public boolean canImport(TransferSupport support) {
        ModelItem source = source(support);
        // source is null for anything but a drop, so getDropLocation is reached only during a
        // drop. This runs again as the pointer moves, so the label follows it, and a null info
        // refuses the drop.
        String info = source == null ? null : getDropInfo(source, support.getDropLocation().getDropPoint(), isCopy(support));
        infoLabel.setText(info == null ? " " : info);
        return info != null;
    }

    @Override
    public boolean importData(TransferSupport support) {
        ModelItem source = source(support);
        // The hint is cleared before the drop runs.
        infoLabel.setText(" ");
        // No source means no drop is attempted.
        return source != null && drop(source, support.getDropLocation().getDropPoint(), isCopy(support));
    }

    // the info text of dropping the source at this point of the tree; null when no handler takes it
    String getDropInfo(ModelItem source, Point point, boolean copy) {
        Drop drop = findDrop(source, point, copy);
        return drop == null ? null : drop.handler.getDropInfo(source, drop.target, copy, drop.after);
    }

    /**
     * Returns false when no handler accepts or the handler's drop fails; only a successful drop
     * rebuilds the navigator.
     */
    boolean drop(ModelItem source, Point point, boolean copy) {
        Drop drop = findDrop(source, point, copy);
        if (drop == null || !drop.handler.drop(source, drop.target, copy, drop.after)) {
            return false;
        }
        // Rebuilding the tree shows the item that was moved or copied.
        navigator.refresh();
        return true;
    }

    /**
     * Resolves the tree row at the point and returns the first handler that can drop the source
     * there, together with the target and the side; returns null when the point is on no row.
     */
    private Drop findDrop(ModelItem source, Point point, boolean copy) {
        JTree tree = navigator.getTree();
        TreePath path = tree.getPathForLocation(point.x, point.y);
        // getPathBounds may return null for a path that is not shown, so a missing path and
        // missing bounds both end as no drop.
        Rectangle bounds = path == null ? null : tree.getPathBounds(path);
        if (bounds == null) {
            return null;
        }
        // The target is the row's user object, which for the root is its String label rather than
        // a model item; each handler decides whether to accept it.
        Object target = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        // Example: a row at y=100 with height 20 has its middle at 110, so a point at y=105 drops
        // before it and one at y=110 or below drops after it. A copy always drops after.
        boolean after = copy || point.y >= bounds.y + bounds.height / 2;
        for (AbstractAfterModelItemDropHandler<?, ?> handler : handlers) {
            if (handler.canDrop(source, target, copy, after)) {
                return new Drop(handler, target, after);
            }
        }
        return null;
    }

    private static boolean isCopy(TransferSupport support) {
        // isDrop is checked first because getDropAction throws IllegalStateException outside a
        // drop; any action other than COPY, such as a move, is not a copy.
        return support.isDrop() && support.getDropAction() == COPY;
    }

    private static ModelItem source(TransferSupport support) {
        // A paste or any other import that is not a drop is refused here.
        if (!support.isDrop() || !support.isDataFlavorSupported(FLAVOR)) {
            return null;
        }
        try {
            return (ModelItem) support.getTransferable().getTransferData(FLAVOR);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * What findDrop resolved: the accepting handler, the target, and whether to drop after it.
     */
    private record Drop(AbstractAfterModelItemDropHandler<?, ?> handler, Object target, boolean after) {
    }
}
