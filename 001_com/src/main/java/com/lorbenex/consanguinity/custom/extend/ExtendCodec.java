package com.lorbenex.consanguinity.custom.extend;

/**
 * <p>
 * desc: json编码解码器，用于准备进行扩展时实现的json编码解码接口，配合{@link ExtendFactory}使用
 */
public interface ExtendCodec<T extends Extend> {
    /**
     * 将json字符串根据编码类型转化为对应的数据类
     *
     * @param extendStr json字符串
     * @return T对应类对象
     */
    T decode(String extendStr);

    /**
     * 将实现Extend接口的数据类编码为json字符串
     *
     * @param extend 数据对象
     * @return T对应的json字符串
     */
    String encode(T extend);

    /**
     * 获取json编码解码器的类型，用于寻找对用的编码解码器
     *
     * @return 类型
     */
    String getType();
}
