package ru.lorvimex.tds.sdk.service;

import java.util.HashMap;
import java.util.Map;

import y4.ConfigStorage;
import y4.SdkParameterException;

/**
 * Хранилище конфигурационных данных.
 */
public final class ConfigParameters implements ConfigStorage {

    /**
     * Таблица параметров. "Группа" -> ["Имя" -> "Значение"]
     */
    public final Map<String, Map<String, String>> groups = new HashMap<>();

    /*
     * Возвращает группу параметров по её имени.
     * Параметр create указывает на необходимость создать группу при отсутствии.
     * Если группы нет и create равен false, возвращается null.
     */
    public final Map<String, String> getGroup(String groupName, boolean create) {
        // Groups are created only when create is true, so reading or removing a parameter never
        // adds an empty group.
        if (groups.containsKey(groupName)) {
            return groups.get(groupName);
        } else if (create) {
            Map<String, String> group = new HashMap<>();
            groups.put(groupName, group);
            return group;
        }
        return null;
    }

    /*
     * Проверка входящих параметров на null. Иначе выбрасывается исключение.
     */
    public final void checkGroupAndName(String group, String name) {
        // The group is checked first, so when both arguments are null the message names the group.
        if (group == null) {
            throw new SdkParameterException("Group can not be null");
        }
        if (name == null) {
            throw new SdkParameterException("Parameter name can not be null");
        }
    }

    /**
     * Добавление конфигурационного параметра.
     * <br/>
     * Следует обратить внимание, что добавление параметров происходит посредством указания группы.
     * Группа создаётся при отсутствии.
     *
     * @param group имя группы.
     * @param name  имя парметра.
     * @param value значение параметра.
     * @throws SdkParameterException если один из параметров равен null
     */
    public synchronized void addParam(String group, String name, String value) {
        // All accessors lock this instance. The maps themselves are plain HashMaps, so code using
        // the public groups field directly does not take that lock. Validation runs before
        // getGroup, so a rejected call leaves no new empty group behind.
        checkGroupAndName(group, name);
        if (value == null) {
            throw new SdkParameterException("Parameter value can not be null");
        }
        Map<String, String> g = getGroup(group, true);
        g.put(name, value);
    }

    /**
     * Возвращает значение конфигурационного параметра по указанным группе и имени.
     *
     * @param group имя группы.
     * @param name  имя парметра.
     * @return значение параметра или null
     * @throws SdkParameterException если один из параметров равен null
     */
    @Override
    public synchronized String getParamValue(String group, String name) {
        checkGroupAndName(group, name);
        Map<String, String> g = getGroup(group, false);
        if (g != null) {
            return g.get(name);
        }
        return null;
    }

    /**
     * Удаление конфигурационного параметра.
     *
     * @param group имя группы.
     * @param name  имя парметра.
     * @return значение параметра или null, если параметра не существовало.
     * @throws SdkParameterException если один из параметров равен null
     */
    public synchronized String removeParam(String group, String name) {
        checkGroupAndName(group, name);
        Map<String, String> g = getGroup(group, false);
        if (g != null) {
            String result = g.remove(name);
            // Если в удаляемой группе параметров более не осталось, убрать группу целиком
            if (g.size() == 0) {
                // Through these methods no group stays empty. A non-null getGroup(name, false)
                // therefore means the group holds at least one parameter.
                groups.remove(group);
            }
            return result;
        }
        return null;
    }
}
