/*
 * Refers to a database connection by name and resolves it lazily. Java serialization also carries
 * a path: for the name AppData, the H2 example directory is written after the default fields and
 * read back into a transient field. createDatabase prefers that restored path over a lookup by
 * name, and caches whichever connection it gets in _database.
 */
package com.talmeria.plugin.app.reuse.data;

import com.fr.base.CloneCollector;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.data.impl.Connection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.invoke.Reflect;
import com.fr.locale.InterProviderFactory;
import com.fr.stable.DBConnectionNotFoundException;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLableReader;
import com.talmeria.plugin.app.reuse.example.h2.H2ExampleDB;
import com.talmeria.plugin.app.reuse.example.utils.ExampleDBConnectionHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 按连接名引用的数据连接，序列化时附带应用数据目录
 */
public class AppNameDatabaseConnection extends NameDatabaseConnection {
    private static final long serialVersionUID = 8432735829030999113L;
    private Conf<String> name = Holders.simple("");

    /**
     * Filled only by readObject, so an object built by a constructor keeps the empty string.
     */
    private transient String appDataPath = "";

    public AppNameDatabaseConnection() {

    }

    public AppNameDatabaseConnection(String name) {
        this.name.set(name);
    }

    @Override
    public String getName() {
        return name.get();
    }

    @Override
    public Connection createDatabase() {
        // The first successful call decides the connection, and later calls return the cached one.
        if (_database == null) {
            // Example: an object serialized with the name AppData comes back with a non-empty path
            // and opens through env(path), with no name lookup. One named Sales comes back with an
            // empty path and falls through to getConnection.
            if (StringUtils.isNotEmpty(appDataPath)) {
                _database = ExampleDBConnectionHelper.env(appDataPath);

                return _database;
            }
            Connection connection = ExampleDBConnectionHelper.getConnection(this.getName());
            // An unknown name throws and leaves _database null, so the next call tries again.
            if (connection == null) {
                throw new DBConnectionNotFoundException(InterProviderFactory.getProvider().getLocText("Fine-Core_Can_Not_Create_Connection") + ":" + this.getName());
            }
            _database = connection;
        }
        return _database;
    }

    @Override
    public int hashCode() {
        if (name.get() != null) {
            return name.get().hashCode();
        }
        return 0;
    }

    public void readXML(XMLableReader reader) {
        String tmpVal;
        if (reader.isChildNode() && "DatabaseName".equals(reader.getTagName())) {
            if ((tmpVal = reader.getElementValue()) != null) {
                name.set(tmpVal);
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // 克隆期间临时移除 CloneCollector，结束后恢复
        ThreadLocal<CloneCollector> collectorThreadLocal = Reflect.on(CloneCollector.class).field("threadLocal").get();
        CloneCollector cloneCollector = collectorThreadLocal.get();
        collectorThreadLocal.remove();
        try {
            AppNameDatabaseConnection connection = (AppNameDatabaseConnection) super.clone();
            // Gives the copy the holder returned by name.clone() instead of the original's holder
            // reference.
            connection.name = (Conf<String>) name.clone();
            return connection;
        } finally {
            // Runs even when cloning throws, putting back the collector that was there, which may
            // be null.
            collectorThreadLocal.set(cloneCollector);
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written after the default fields, so readObject must read it in the same position.
        out.writeObject(tryComputePath());
    }

    private void readObject(ObjectInputStream ins) throws IOException, ClassNotFoundException {
        ins.defaultReadObject();
        appDataPath = (String) ins.readObject();
    }

    /**
     * Only the name AppData yields a path. Any other name, or any Throwable while finding the
     * directory, yields an empty string, so serialization still goes ahead.
     */
    private String tryComputePath() {
        try {
            if (!StringUtils.equals(getName(), "AppData")) {
                return "";
            }
            return H2ExampleDB.getEnvDBDir();
        } catch (Throwable e) {
            // ignore
        }
        return "";
    }
}
