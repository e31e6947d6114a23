/*
 * Holds a message with optional size, offset and name fields (numbers 1, 2, 3) and a list of
 * CachedArea children written as field 5. getSerializedSize adds up the encoded length of each set
 * field and child and caches it. writeTo calls it before writing those same fields in the same
 * order. isInitialized needs size and offset set and every child initialized; new instances come
 * from newBuilder.
 */
package app.files;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class FileRecord extends AbstractMessage {

    /**
     * Built through the private constructor, which skips initFields; the static block runs
     * Bootstrap.init and then initFields on it.
     */
    private static final FileRecord defaultInstance = new FileRecord(true);
    /**
     * -1 marks the size as not yet computed; once set it is returned as is, so field changes after
     * the first size call are not reflected.
     */
    private int memoizedSize = -1;

    static {
        Bootstrap.init();
        defaultInstance.initFields();
    }

    FileRecord() {
        initFields();
    }

    private FileRecord(boolean isDefaultInstance) {
    }

    /**
     默认实例。
     */
    public static FileRecord getDefaultInstance() {
        return defaultInstance;
    }

    /**
     字段的初始值已在声明处给出。
     */
    private void initFields() {
    }

    /**
     字节数
     */
    public boolean hasSize() {
        return this.hasSize;
    }

    /**
     字节数
     */
    public long getSize() {
        return this.size;
    }

    /**
     上次修改文件的时间
     */
    public boolean hasOffset() {
        return this.hasOffset;
    }

    /**
     上次修改文件的时间
     */
    public long getOffset() {
        return this.offset;
    }

    /**
     文件名
     */
    public boolean hasName() {
        return this.hasName;
    }

    /**
     文件名
     */
    public String getName() {
        return this.name;
    }

    boolean hasSize;
    long size = 0L;
    boolean hasOffset;
    long offset = 0L;
    boolean hasName;
    String name = "";
    /**
     * Starts as an immutable empty list, so the child loops run zero times unless the field is
     * replaced.
     */
    List children = Collections.emptyList();

    /**
     必填字段都已设置且所有子项都已初始化时返回 true。
     */
    public final boolean isInitialized() {

        // Size and offset are required; name is optional and not checked here.
        if(!hasSize) return false;
        if(!hasOffset) return false;

        Iterator iterator = getChildren().iterator();
        while(iterator.hasNext()) {
            if(!((CachedArea) iterator.next()).isInitialized()) return false;
        }

        return true;
    }

    /**
     子项
     */
    public List getChildren() {
        return this.children;
    }

    /**
     将已设置的字段写入输出流。
     */
    public void writeTo(CodedOutput out) throws IOException {

        //获取消息的序列化大小
        getSerializedSize();

        if(hasSize()) {
            out.writeInt64(1, getSize());
        }

        if(hasOffset()) {
            out.writeInt64(2, getOffset());
        }

        if(hasName()) {
            out.writeString(3, getName());
        }

        Iterator iterator = getChildren().iterator();
        while(iterator.hasNext()) {
            out.writeMessage(5, (CachedArea) iterator.next());
        }
    }

    /**
     返回此消息的序列化大小(以字节为单位)。首次计算后结果会被缓存。
     */
    public int getSerializedSize() {
        int serializedSize = this.memoizedSize;

        if(serializedSize != -1) {
            return serializedSize;
        }

        if(hasSize()) {
            serializedSize = CodedOutput.computeInt64Size(1, getSize());
        } else {
            // Example: with only name set and no children, the total is just computeStringSize(3,
            // name); with nothing set it is 0, which is still cached because only -1 means
            // uncomputed.
            serializedSize = 0;
        }

        if(hasOffset()) {
            serializedSize += CodedOutput.computeInt64Size(2, getOffset());
        }

        if(hasName()) {
            serializedSize += CodedOutput.computeStringSize(3, getName());
        }

        Iterator iterator = getChildren().iterator();
        while(iterator.hasNext()) {
            serializedSize += CodedOutput.computeMessageSize(5, (CachedArea) iterator.next());
        }

        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    /**
     一个返回新Builder实现的对象的访问器
     */
    public static FileRecordBuilder newBuilder() {
        return FileRecordBuilder.create();
    }
}
