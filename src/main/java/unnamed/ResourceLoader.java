/*
 * Reads a whole resource into memory, splits it into lines, and builds one table per section.
 * Section names are kept in file order for listNames.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

// reads a resource file of named sections: a line "[name]" starts one,
// and its "key=value" lines fill it
public final class ResourceLoader {
    private final Vector names = new Vector();
    private final Hashtable sections = new Hashtable();

    public static ResourceLoader open(String path) throws IOException {
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        if (in == null) throw new IOException("no resource " + path);
        StringBuffer text = new StringBuffer();
        try {
            int c;
            while ((c = in.read()) != -1) text.append((char) c);
        } finally {
            in.close();
        }
        ResourceLoader loader = new ResourceLoader();
        Hashtable section = null;
        String[] lines = DataParser.split(text.toString(), "\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            int eq = line.indexOf('=');
            // Lines before the first header, blank lines, and lines with no = after the first
            // character are skipped. A repeated section name is listed again and replaces the
            // earlier table.
            if (line.startsWith("[") && line.endsWith("]")) {
                String name = line.substring(1, line.length() - 1);
                section = new Hashtable();
                loader.names.addElement(name);
                loader.sections.put(name, section);
            } else if (section != null && eq > 0) {
                // Splits at the first =, so a value may itself contain =, and both sides are
                // trimmed.
                section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return loader;
    }

    public String[] listNames() {
        String[] list = new String[names.size()];
        names.copyInto(list);
        return list;
    }

    public Hashtable read(String name) {
        return (Hashtable) sections.get(name);
    }
}
