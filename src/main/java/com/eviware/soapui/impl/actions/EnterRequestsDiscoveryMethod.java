/*
 * Asks the user for requests in a modal text dialog and parses each line into a DiscoveredRequest.
 * Parsing is all or nothing: one bad line shows an error and yields an empty list.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

// Synchronous discovery: the user types the requests, one "METHOD URL" per line.
public class EnterRequestsDiscoveryMethod implements DiscoveryMethod {
    public static final String TITLE = "Enter Requests";

    @Override
    public String getLabel() {
        // Matched case-insensitively against the saved choice in DiscoverRestResourcesProAction.
        return "Enter requests";
    }

    @Override
    public String getDescription() {
        return "Type the requests your client makes, one METHOD URL per line.";
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }

    // empty when cancelled, nothing entered, or a line is not METHOD URL
    @Override
    public List<DiscoveredRequest> discoverResourcesSynchronously(WorkspaceImpl workspace) {
        JTextArea area = new JTextArea(10, 50);
        // typing goes to the area, not to the OK button the option pane focuses
        area.addHierarchyListener(e -> {
            if (area.isShowing()) {
                SwingUtilities.invokeLater(area::requestFocusInWindow);
            }
        });
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.add(new JLabel("One request per line, e.g. GET https://api.example.com/pets"), BorderLayout.NORTH);
        panel.add(new JScrollPane(area), BorderLayout.CENTER);
        // Only the OK button, index 0, goes on; Cancel or closing the dialog returns an empty
        // list.
        if (UISupport.showInfoWithCustomPanel(TITLE, panel, new String[] {"OK", "Cancel"}, 0) != 0) {
            return new ArrayList<>();
        }
        return parse(area.getText());
    }

    private static List<DiscoveredRequest> parse(String text) {
        List<DiscoveredRequest> requests = new ArrayList<>();
        // \R matches any line break, so input with \n, \r\n or \r line ends all splits into lines.
        for (String line : text.split("\\R")) {
            String[] parts = line.trim().split("\\s+");
            // Blank lines are skipped, so empty lines between requests are allowed.
            if (line.isBlank()) {
                continue;
            }
            // Locale.ROOT keeps the upper-casing independent of the default locale.
            String method = parts[0].toUpperCase(Locale.ROOT);
            if (parts.length != 2 || Arrays.stream(HttpMethod.values()).noneMatch(m -> m.name().equals(method))
                    || ModelBuilder.toUri(parts[1]) == null) {
                UISupport.showErrorMessage("Not a request (METHOD URL): " + line.trim());
                return new ArrayList<>();
            }
            // The method is stored upper-cased and the URL as typed.
            requests.add(new DiscoveredRequest(method, parts[1]));
        }
        return requests;
    }

    @Override
    public void discoverResources(WorkspaceImpl workspace) {
        // Callers must branch on isSynchronous first, as DiscoverRestResourcesProAction does.
        throw new UnsupportedOperationException("a synchronous method: call discoverResourcesSynchronously");
    }
}
