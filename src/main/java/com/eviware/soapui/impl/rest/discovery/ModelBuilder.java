package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.util.ArrayList;
import java.util.List;

public class ModelBuilder {
    private final List<DiscoveredRequest> requests = new ArrayList<>();
    private boolean recording;

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    // Requests that arrive while recording is off are ignored.
    public void addRequest(DiscoveredRequest request) {
        if (recording) {
            requests.add(request);
        }
    }

    public void generateServices(WsdlProject project) {
        throw new UnsupportedOperationException("pending");
    }
}
