package com.eviware.soapui.ready.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

public class AuthManagerAction {
    private WsdlProjectPro project;

    public AuthManagerAction(WsdlProjectPro project) {
        this.project = project;
    }

    public void perform(WsdlProjectPro target, Object param) {
        throw new UnsupportedOperationException("pending");
    }

    public void release() {
        project = null;
    }

    public static class AuthManagerActionParams {
        private String profileNameToSelect;
        private String holderNameToSelect;
        private int tabIdxToOpen;

        public String getProfileNameToSelect() {
            return profileNameToSelect;
        }

        public void setProfileNameToSelect(String profileNameToSelect) {
            this.profileNameToSelect = profileNameToSelect;
        }

        public String getHolderNameToSelect() {
            return holderNameToSelect;
        }

        public void setHolderNameToSelect(String holderNameToSelect) {
            this.holderNameToSelect = holderNameToSelect;
        }

        public int getTabIdxToOpen() {
            return tabIdxToOpen;
        }

        public void setTabIdxToOpen(int tabIdxToOpen) {
            this.tabIdxToOpen = tabIdxToOpen;
        }
    }
}
