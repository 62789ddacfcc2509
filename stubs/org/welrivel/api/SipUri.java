package org.welrivel.api;

/**
 * Stand-in for the SDK's SIP-URI helpers (not shipped). A missing part is "", never null.
 */
public class SipUri {

    /** Parts of a contact such as {@code "Bob" <sip:102@sip.test;transport=TCP>} or just {@code 102}. */
    public static class ParsedSipContactInfos {
        public String displayName = "";
        public String scheme = "";
        public String userName = "";
        public String domain = "";
        public String transport = "";

        /** e.g. {@code sip:102@sip.test;transport=TCP}, with the display name in front if asked. */
        public String toString(boolean includeDisplayName) {
            StringBuilder sb = new StringBuilder();
            if (!scheme.isEmpty()) sb.append(scheme).append(':');
            sb.append(userName);
            if (!domain.isEmpty()) sb.append('@').append(domain);
            if (!transport.isEmpty()) sb.append(";transport=").append(transport);
            if (includeDisplayName && !displayName.isEmpty()) {
                return "\"" + displayName + "\" <" + sb + ">";
            }
            return sb.toString();
        }
    }

    /** Scheme of a plain URI such as {@code sip:sip.test} ("sip" when it has none). */
    public static class ParsedSipUriInfos {
        public String scheme = "";
    }

    public static ParsedSipContactInfos parseSipContact(String contact) {
        ParsedSipContactInfos p = new ParsedSipContactInfos();
        String s = contact == null ? "" : contact.trim();
        int lt = s.indexOf('<');
        if (lt >= 0) {
            p.displayName = s.substring(0, lt).trim().replace("\"", "");
            int gt = s.indexOf('>', lt);
            s = s.substring(lt + 1, gt < 0 ? s.length() : gt);
        }
        int semi = s.indexOf(';');
        if (semi >= 0) {
            for (String param : s.substring(semi + 1).split(";")) {
                if (param.toLowerCase().startsWith("transport=")) p.transport = param.substring(10);
            }
            s = s.substring(0, semi);
        }
        int colon = s.indexOf(':');
        int at = s.indexOf('@');
        if (colon >= 0 && (at < 0 || colon < at)) {
            p.scheme = s.substring(0, colon);
            s = s.substring(colon + 1);
            at = s.indexOf('@');
        }
        if (at >= 0) {
            p.userName = s.substring(0, at);
            p.domain = s.substring(at + 1);
        } else {
            p.userName = s;
        }
        return p;
    }

    public static ParsedSipUriInfos parseSipUri(String uri) {
        ParsedSipUriInfos p = new ParsedSipUriInfos();
        String s = uri == null ? "" : uri.trim();
        int colon = s.indexOf(':');
        p.scheme = colon > 0 ? s.substring(0, colon) : "sip";
        return p;
    }

    /** The user part of a contact, without scheme and domain, e.g. "102". */
    public static String getSipNumberSimpleContact(String contact) {
        return parseSipContact(contact).userName;
    }

    /** The display name of a contact, or its user part when it has none. */
    public static String getDisplayedSimpleContact(String contact) {
        ParsedSipContactInfos p = parseSipContact(contact);
        return p.displayName.isEmpty() ? p.userName : p.displayName;
    }
}
