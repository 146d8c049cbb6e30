// Stand-in for Forge 1.7.10's Configuration: a plain file of "category.name=value" lines.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.TreeSet;

public class Configuration
{
    public static final String CATEGORY_GENERAL = "general";
    private final File file;
    private final Properties values = new Properties();

    public Configuration(File file)
    {
        this.file = file;
        if (file.isFile())
        {
            try (InputStream in = new FileInputStream(file))
            {
                this.values.load(in);
            }
            catch (IOException exception)
            {
                throw new RuntimeException(exception);
            }
        }
    }

    /**
     * The comment argument is ignored here, while Forge writes it into the file.
     */
    public boolean getBoolean(String name, String category, boolean defaultValue, String comment)
    {
        String key = category + "." + name;
        if (!this.values.containsKey(key))
        {
            this.values.setProperty(key, Boolean.toString(defaultValue));
        }
        // A stored value other than true or false reads as false here, while Forge returns the
        // default.
        return Boolean.parseBoolean(this.values.getProperty(key));
    }

    public void save()
    {
        this.file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(this.file), StandardCharsets.UTF_8))
        {
            for (String key : new TreeSet<String>(this.values.stringPropertyNames()))
            {
                out.write(key + "=" + this.values.getProperty(key) + "\n");
            }
        }
        catch (IOException exception)
        {
            throw new RuntimeException(exception);
        }
    }
}
