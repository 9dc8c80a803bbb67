// Stand-in for the SDK's servers (outside code that can't be had here): the small JSON reader and
// writer the stand-in server uses, so that it depends on the JDK alone.
package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    /** Reads a JSON text into Map, List, String, Long, Double, Boolean or null. */
    static Object parse(String text) {
        Json p = new Json(text);
        p.space();
        Object value = p.value();
        p.space();
        if (p.i != p.s.length()) throw new IllegalArgumentException("JSON: trailing text at " + p.i);
        return value;
    }

    private void space() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private char next() {
        if (i >= s.length()) throw new IllegalArgumentException("JSON: unexpected end");
        return s.charAt(i++);
    }

    private void expect(String word) {
        if (!s.startsWith(word, i)) throw new IllegalArgumentException("JSON: expected " + word + " at " + i);
        i += word.length();
    }

    private Object value() {
        char c = s.charAt(i);
        if (c == '{') {
            i++;
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            space();
            if (s.charAt(i) == '}') {
                i++;
                return map;
            }
            while (true) {
                space();
                if (next() != '"') throw new IllegalArgumentException("JSON: key expected at " + i);
                String key = string();
                space();
                if (next() != ':') throw new IllegalArgumentException("JSON: ':' expected at " + i);
                space();
                map.put(key, value());
                space();
                c = next();
                if (c == '}') return map;
                if (c != ',') throw new IllegalArgumentException("JSON: ',' expected at " + i);
            }
        }
        if (c == '[') {
            i++;
            List<Object> list = new ArrayList<Object>();
            space();
            if (s.charAt(i) == ']') {
                i++;
                return list;
            }
            while (true) {
                space();
                list.add(value());
                space();
                c = next();
                if (c == ']') return list;
                if (c != ',') throw new IllegalArgumentException("JSON: ',' expected at " + i);
            }
        }
        if (c == '"') {
            i++;
            return string();
        }
        if (s.startsWith("true", i)) {
            expect("true");
            return Boolean.TRUE;
        }
        if (s.startsWith("false", i)) {
            expect("false");
            return Boolean.FALSE;
        }
        if (s.startsWith("null", i)) {
            expect("null");
            return null;
        }
        int start = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        String number = s.substring(start, i);
        if (number.isEmpty()) throw new IllegalArgumentException("JSON: value expected at " + start);
        if (number.matches("-?\\d+")) return Long.valueOf(number);
        return Double.valueOf(number);
    }

    private String string() {
        StringBuilder b = new StringBuilder();
        while (true) {
            char c = next();
            if (c == '"') return b.toString();
            if (c == '\\') {
                c = next();
                switch (c) {
                case 'n': b.append('\n'); break;
                case 't': b.append('\t'); break;
                case 'r': b.append('\r'); break;
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'u':
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                    break;
                default: b.append(c);
                }
            } else {
                b.append(c);
            }
        }
    }

    /** Writes Map, List, CharSequence, Number, Boolean and null as JSON text. */
    static String write(Object value) {
        StringBuilder b = new StringBuilder();
        write(b, value);
        return b.toString();
    }

    private static void write(StringBuilder b, Object value) {
        if (value == null) {
            b.append("null");
        } else if (value instanceof Map) {
            b.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = it.next();
                quote(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                if (it.hasNext()) b.append(',');
            }
            b.append('}');
        } else if (value instanceof List) {
            b.append('[');
            List<?> list = (List<?>) value;
            for (int k = 0; k < list.size(); k++) {
                if (k > 0) b.append(',');
                write(b, list.get(k));
            }
            b.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            b.append(value);
        } else {
            quote(b, value.toString());
        }
    }

    private static void quote(StringBuilder b, String text) {
        b.append('"');
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else if (c == '\t') b.append("\\t");
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }
}
