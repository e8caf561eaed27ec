package ru.lorvimex.tds.sdk.service;

import android.content.Context;

import com.emvco3ds.sdk.spec.UiCustomization;
import com.emvco3ds.sdk.spec.Warning;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.security.Key;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import o3.SdkStateException;

import ru.lorvimex.tds.sdk.b.Encryptor;
import ru.lorvimex.tds.sdk.c.DeviceInfoCollector;
import ru.lorvimex.tds.sdk.c.DeviceInfoItem;
import ru.lorvimex.tds.sdk.c.DeviceInfoStatus;
import ru.lorvimex.tds.sdk.crypto.CertificatesProvider;
import ru.lorvimex.tds.sdk.crypto.TransactionCertificates;
import ru.lorvimex.tds.sdk.g.RequestData;
import ru.lorvimex.tds.sdk.h.SdkInitializer;
import ru.lorvimex.tds.sdk.j.Transaction;
import ru.lorvimex.tds.sdk.log.LogLevel;
import ru.lorvimex.tds.sdk.log.Logger;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;

import vl.SdkAlreadyInitializedException;

import y4.BaseTransaction;
import y4.ConfigStorage;
import y4.SdkException;
import y4.SdkParameterException;

/**
 * Главный класс EMVCo 3DS v2 SDK.
 * <br/>
 * Основная точка использования SDK.
 * Через него осуществляется управление SDK, в том числе, 3DS v2 транзакциями.
 */
public final class ThreeDS2Service {

    /**
     * Признак инициализации SDK
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public Locale locale;
    public Context context;
    public SdkUiCustomization uiCustomization;
    public CertificatesProvider certificatesProvider;
    public JsonMapper jsonMapper;
    public SdkInitializer sdkInitializer;
    public ConfigStorage configParameters;

    public String deviceInfo;

    /*
     * Проверка на признак инициализации SDK.
     * Если SDK не инициализировано, быросить исключение.
     */
    public final void checkInitialized() {
        // Only the flag is checked. It turns true at the start of initialize, before the fields
        // are assigned.
        if (!initialized.get()) {
            throw new SdkStateException("You must call initialize first.");
        }
    }

    /**
     * Создание 3DS v2 транзакции.
     *
     * @param directoryServerKeyId идентификатор сертификата DS для шифрования передаваемых данных.
     * @param version              версия протокола 3DS v2.
     * @return 3DS v2 транзакция.
     */
    public Transaction createTransaction(String directoryServerKeyId, String version) {
        checkInitialized();

        // Only the exact string "2.1.0" is accepted. A null or any other version throws before any
        // certificate lookup.
        if (!"2.1.0".equals(version)) {
            throw new SdkParameterException(
                    "Message version " + version + " not supported");
        }

        // Идентификатор приложения SDK из группы параметров 'common'
        String sdkAppId = configParameters.getParamValue("common", "sdkAppId");

        // Получение сертификатов транзакции
        TransactionCertificates certificates = this.certificatesProvider.getCerts(directoryServerKeyId);

        // Шифрование собранной информации о девайсе
        final Key publicKey = certificates.getDeviceInfoCertificate().getPublicKey();
        final String encryptedDeviceInfo;
        // The device info is encrypted according to the DS certificate key type. EC keys also take
        // the key id, RSA keys do not. Any other key type fails.
        if (publicKey instanceof ECPublicKey) {
            encryptedDeviceInfo = Encryptor.encrypt(deviceInfo, (ECPublicKey) publicKey, directoryServerKeyId);
        } else if (publicKey instanceof RSAPublicKey) {
            encryptedDeviceInfo = Encryptor.encrypt(deviceInfo, (RSAPublicKey) publicKey);
        } else {
            String errorMessage = "Unable to create transaction: key for '"
                    + directoryServerKeyId
                    + "' has unknown format";
            // The algorithm name goes only to the log. The exception message carries just the key
            // id.
            Logger.log(LogLevel.ERROR, errorMessage
                    + " (" + publicKey.getAlgorithm()
                    + "). Must be either RSAPublicKey (RSA) of ECPublicKey (EC).");
            throw new SdkException(errorMessage);
        }

        // Собрать транзакцию
        return new Transaction(version, encryptedDeviceInfo, sdkAppId, uiCustomization, jsonMapper,
                certificates, context);
    }

    /**
     * Инициализация SDK.
     *
     * @param context    приложение Android
     * @param sdkConfig  Конфигурационные параметры
     * @param localeCode Локализация SDK приложения, например "ru".
     * @param uiCust     Экземпляр пользовательских настроек. Опционально можно передать null.
     * @throws SdkAlreadyInitializedException Если SDK уже инициализирован
     */
    public void initialize(Context context,
                           ConfigStorage sdkConfig,
                           String localeCode,
                           UiCustomization uiCust) {
        // A UiCustomization that is not an SdkUiCustomization fails here with ClassCastException.
        // Null passes through.
        initialize(context, sdkConfig, localeCode, (SdkUiCustomization) uiCust);
    }

    /**
     * Инициализация SDK.
     *
     * @param context    приложение Android
     * @param sdkConfig  Конфигурационные параметры
     * @param localeCode Локализация SDK приложения, например "ru".
     * @param uiCust     Экземпляр пользовательских настроек. Опционально можно передать null.
     * @throws SdkAlreadyInitializedException Если SDK уже инициализирован
     */
    public void initialize(Context context,
                           ConfigStorage sdkConfig,
                           String localeCode,
                           SdkUiCustomization uiCust) {

        // getAndSet claims initialization atomically, so two concurrent calls cannot both run the
        // body. The other caller gets SdkAlreadyInitializedException.
        if (!initialized.getAndSet(true)) {
            // Локаль, используемая в SDK, если локализованный текст не передан в UI Customization.
            locale = new Locale(localeCode);

            // Создать экземпляр JsonMapper для сериализации и десериализации объектов в формат JSON.
            this.jsonMapper = new JsonMapper();

            // Настройка JsonMapper
            this.jsonMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
            // A null for a primitive field and a repeated key in a tree are read errors. Unknown
            // properties are ignored.
            this.jsonMapper.configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, true);
            this.jsonMapper.configure(DeserializationFeature.FAIL_ON_READING_DUP_TREE_KEY, true);
            this.jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            // Включение NON_NULL сериализации
            JsonInclude.Include include = JsonInclude.Include.NON_NULL;
            // With NON_NULL the first branch always applies, so null fields are left out of JSON
            // written by this mapper. USE_DEFAULTS or null would reset inclusion to EMPTY.
            jsonMapper.setDefaultPropertyInclusion(
                    include != JsonInclude.Include.USE_DEFAULTS && include != null
                            ? JsonInclude.Value.construct(include, include)
                            : JsonInclude.Value.empty());

            // Запомнить экземпляры
            this.context = context;
            // These are stored before buildDeviceInfo, which reads configParameters, context,
            // locale and jsonMapper.
            this.uiCustomization = uiCust;
            this.configParameters = sdkConfig;

            try {
                this.sdkInitializer = new SdkInitializer();
                sdkInitializer.initialize(context);

                // Собрать Device Information
                deviceInfo = buildDeviceInfo();
                Logger.log(LogLevel.DEBUG, deviceInfo);
            } catch (Exception e) {
                // A failure resets the flag so initialize can be called again. Fields assigned
                // above keep their values. Only the message and cause of e are passed on, not e
                // itself.
                initialized.set(false);
                throw new SdkException(e.getMessage(), e.getCause());
            }
        } else {
            throw new SdkAlreadyInitializedException("Already initialized");
        }
    }

    /**
     * Создание 3DS v2 транзакции с возвратом базового типа транзакции.
     */
    public BaseTransaction createBaseTransaction(String directoryServerKeyId, String version) {
        return createTransaction(directoryServerKeyId, version);
    }

    /**
     * Освобождает ресурсы SDK и сбрасывает признак инициализации.
     *
     * @param context приложение Android
     */
    public void cleanup(Context context) {
        // Если SDK не инициализировано, быросить исключение.
        checkInitialized();

        // Установить признак неинициализированности SDK.
        initialized.set(false);

        // Удалить ресурсы.
        this.deviceInfo = null;
        this.jsonMapper = null;
    }

    /**
     * Возвращает установленного поставщика сертификатов.
     */
    public CertificatesProvider getCertificatesProvider() {
        return certificatesProvider;
    }

    /**
     * Устанавливает поставщика сертификатов.
     *
     * @param certificatesProvider поставщик сертификатов
     */
    public void setCertificatesProvider(CertificatesProvider certificatesProvider) {
        this.certificatesProvider = certificatesProvider;
    }

    /**
     * Возвращает текущую версию SDK.
     */
    public String getSDKVersion() {
        checkInitialized();
        return "";
    }

    /**
     * Возвращает список предупреждений.
     *
     * @return список предупреждений
     */
    public List<Warning> getWarnings() {
        checkInitialized();
        // This is an unchecked cast of the raw list. Its elements are taken to be Warning.
        return (List<Warning>) (List) sdkInitializer.warnings;
    }

    public final String buildDeviceInfo() throws JsonProcessingException {
        final String sdkAppId = configParameters.getParamValue("common", "sdkAppId");
        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(jsonMapper, context, sdkAppId, "", this.locale);

        // Собрать значения всех проверяемых параметров Device Information
        for (DeviceInfoItem item : deviceInfoCollector.items) {
            // Items that are not permitted are never collected. They are reported as
            // PERMISSION_REQUIRED, the same status as a SecurityException during collection.
            if (deviceInfoCollector.isPermitted(item)) {
                try {
                    DeviceInfoItem.Callback callback = item.callback;
                    if (callback != null) {
                        callback.collect(item);
                    }
                    // Null, empty or whitespace-only values are reported as VALUE_IS_BLANK instead
                    // of being sent. An item without a callback keeps whatever value it already
                    // has.
                    if (item.value != null && !item.value.trim().isEmpty()) {
                        deviceInfoCollector.collected.put(item.name, item.value);
                    } else {
                        deviceInfoCollector.errors.put(item.name,
                                DeviceInfoStatus.VALUE_IS_BLANK.value);
                    }
                } catch (SecurityException e) {
                    // Permission not available
                    deviceInfoCollector.errors.put(item.name,
                            DeviceInfoStatus.PERMISSION_REQUIRED.value);
                } catch (Exception e) {
                    // Параметр не поддерживается или возникла иная ошибка при сборе
                    Logger.log(LogLevel.ERROR, "Error collecting data", e);
                    deviceInfoCollector.errors.put(item.name,
                            DeviceInfoStatus.PARAM_NOT_SUPPORTED.value);
                }
            } else {
                deviceInfoCollector.errors.put(item.name,
                        DeviceInfoStatus.PERMISSION_REQUIRED.value);
            }
        }
        List<String> warnings = new ArrayList<String>();

        // getWarnings checks the initialized flag. This works during initialize only because the
        // flag is already true by then.
        for (Warning warning : getWarnings()) {
            warnings.add(warning.getID());
        }

        // The request gets read-only views of the collected and error maps, and only the warning
        // IDs.
        RequestData requestData = new RequestData(
                Collections.unmodifiableMap(deviceInfoCollector.collected),
                Collections.unmodifiableMap(deviceInfoCollector.errors),
                warnings);

        return jsonMapper.writeValueAsString(requestData);
    }
}
