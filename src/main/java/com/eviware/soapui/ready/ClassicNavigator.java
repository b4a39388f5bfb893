/*
 * Swing tree over the workspace's projects and, recursively, each model item's children, under a
 * root labelled Projects. refresh rebuilds every node from the model, then restores which items
 * were expanded and which was selected by matching user objects. A left double-click opens the
 * selected item through SoapUI.selectAndShow, and a popup trigger shows the item's menu actions
 * and rebuilds the tree after one runs. NavigatorTransferHandler handles drag and drop, and its
 * info label sits below the tree.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.action.SoapUIAction;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// the tree of workspace -> projects -> their children; rebuilt on refresh()
public class ClassicNavigator extends JPanel {

    private final WorkspaceImpl workspace;
    /**
     * A String user object, so getSelectedItem returns null for the root row.
     */
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Projects");
    private final DefaultTreeModel model = new DefaultTreeModel(root);
    /**
     * DefaultTreeCellRenderer takes its text from convertValueToText, so model item rows show the
     * item's name, and any other row, such as the root, shows String.valueOf of its user object.
     */
    private final JTree tree = new JTree(model) {
        @Override
        public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row,
                                         boolean hasFocus) {
            // Every node is a DefaultMutableTreeNode, as built by the root field and buildNode, so
            // the cast holds.
            Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
            return userObject instanceof ModelItem item ? item.getName() : String.valueOf(userObject);
        }
    };

    public ClassicNavigator(WorkspaceImpl workspace) {
        super(new BorderLayout());
        this.workspace = workspace;
        tree.setName("navigator");
        // Single selection keeps getSelectedItem and the drag source to one item.
        tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new ModelItemRenderer());
        // The popup trigger fires on press on some platforms and on release on others, so both
        // events are checked.
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                ModelItem item = getSelectedItem();
                // Uses the current selection, which the press of the first click already set; only
                // a left double-click on a model item opens it.
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && item != null) {
                    SoapUI.selectAndShow(item);
                }
            }
        });
        add(new JScrollPane(tree), BorderLayout.CENTER);
        // The handler keeps this navigator so it can read the selection and rebuild the tree after
        // a drop.
        NavigatorTransferHandler transferHandler = new NavigatorTransferHandler(this);
        tree.setTransferHandler(transferHandler);
        tree.setDragEnabled(true);
        // DropMode.ON reports the row under the pointer; the handler itself decides before or
        // after from the pointer's position.
        tree.setDropMode(javax.swing.DropMode.ON);
        add(transferHandler.getInfoLabel(), BorderLayout.SOUTH);
        // Builds the first tree from the workspace.
        refresh();
    }

    public JTree getTree() {
        return tree;
    }

    public void refresh() {
        // Expanded rows are saved as user objects, because the nodes themselves are thrown away
        // and rebuilt below.
        Set<Object> expanded = new HashSet<>();
        // getExpandedDescendants returns null when the root is not expanded, hence the null check
        // in the loop.
        Enumeration<TreePath> paths = tree.getExpandedDescendants(new TreePath(root));
        while (paths != null && paths.hasMoreElements()) {
            expanded.add(((DefaultMutableTreeNode) paths.nextElement().getLastPathComponent()).getUserObject());
        }
        // Read before the children are removed, because clearing the tree loses the selection.
        ModelItem selected = getSelectedItem();
        root.removeAllChildren();
        for (Project project : workspace.getProjectList()) {
            root.add(buildNode(project));
        }
        // reload tells the JTree that the whole structure changed; without it the view would keep
        // showing the old nodes.
        model.reload();
        // The root is always expanded so that the projects are visible.
        tree.expandPath(new TreePath(root));
        // Walks every new node and expands those whose item was expanded before; an item that has
        // gone since simply has no node.
        for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements(); ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (expanded.contains(node.getUserObject())) {
                tree.expandPath(new TreePath(node.getPath()));
            }
        }
        // If the selected item was deleted, select finds no node and calls refresh once more; the
        // selection is gone by then, so that refresh selects nothing and the recursion ends.
        if (selected != null) {
            select(selected);
        }
    }

    /**
     * Finds the item's node; if it is missing, rebuilds once and tries again, so an item added
     * since the last refresh can still be selected. An item that is not in the model leaves the
     * selection unchanged.
     */
    public void select(ModelItem item) {
        DefaultMutableTreeNode node = findNode(item);
        if (node == null) {
            refresh();
            node = findNode(item);
        }
        if (node != null) {
            TreePath path = new TreePath(node.getPath());
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
        }
    }

    public ModelItem getSelectedItem() {
        TreePath path = tree.getSelectionPath();
        // Null when nothing is selected or the selected node holds something other than a model
        // item, such as the root.
        Object value = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        return value instanceof ModelItem item ? item : null;
    }

    // the project holding the selected item, or null
    public WsdlProject getSelectedProject() {
        ModelItem item = getSelectedItem();
        // Walks up through the parents; the result is null when the chain ends without a
        // WsdlProject, for example when nothing is selected.
        while (item != null && !(item instanceof WsdlProject)) {
            item = item.getParent();
        }
        return (WsdlProject) item;
    }

    private DefaultMutableTreeNode findNode(ModelItem item) {
        // Depth-first over the whole tree, comparing by identity, so an equal but distinct object
        // is not matched; the cost grows with the number of nodes.
        for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements(); ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (node.getUserObject() == item) {
                return node;
            }
        }
        return null;
    }

    /**
     * Recursive copy of the model below the item; an item with a null child list becomes a leaf.
     */
    private DefaultMutableTreeNode buildNode(ModelItem item) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
        List<? extends ModelItem> children = item.getChildren();
        if (children != null) {
            for (ModelItem child : children) {
                node.add(buildNode(child));
            }
        }
        return node;
    }

    /**
     * The registry hands back raw SoapUIAction instances, hence the suppressed warnings.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void showPopup(MouseEvent e) {
        // Called on both press and release; only the event that is the platform's popup trigger
        // goes on.
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            return;
        }
        // The clicked row is selected first, so the menu and getSelectedItem both refer to it.
        tree.setSelectionPath(path);
        ModelItem item = getSelectedItem();
        // The root row has no model item, so it gets no menu.
        if (item == null) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        for (SoapUIAction action : SoapUI.getActionRegistry().getMenuActions(item)) {
            JMenuItem menuItem = new JMenuItem(action.getName());
            menuItem.setToolTipText(action.getDescription());
            menuItem.addActionListener(event -> {
                // Each action runs with null as its second argument, then the whole tree is
                // rebuilt to show any change the action made.
                action.perform(item, null);
                refresh();
            });
            menu.add(menuItem);
        }
        // An item with no actions shows no empty menu.
        if (menu.getComponentCount() > 0) {
            menu.show(tree, e.getX(), e.getY());
        }
    }

    /**
     * Keeps the default text and colours but uses the item's own icon when it has one; other rows
     * keep the renderer's default icon.
     */
    private static class ModelItemRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus) {
            // super sets the text, colours and default icon first, and the code below only
            // replaces the icon.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
            if (userObject instanceof ModelItem item && item.getIcon() != null) {
                setIcon(item.getIcon());
            }
            return this;
        }
    }
}
