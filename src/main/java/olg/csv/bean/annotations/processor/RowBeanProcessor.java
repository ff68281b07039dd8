package olg.csv.bean.annotations.processor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import olg.csv.base.csv.CSVSettings;
import olg.csv.base.ods.ODSSettings;
import olg.csv.bean.IBeanProcessor;
import olg.csv.bean.IPropertyProcessor;
import olg.csv.bean.IRowProcessor;
import olg.csv.bean.annotations.Column;
import olg.csv.bean.annotations.Embedded;
import olg.csv.bean.annotations.Param;
import olg.csv.bean.annotations.RowBean;
import olg.csv.bean.impl.BeanProcessor;
import olg.csv.bean.impl.CellProcessor;
import olg.csv.bean.impl.RowProcessor;
import olg.csv.bean.parser.AbstractParser;
import olg.csv.bean.parser.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used during "scan" and process of Class object annotated with
 * {@link RowBean}
 * <p>
 * It builds CSV and ODS settings and Bean/Row processors.
 * </p>
 * 
 *
 * @param <T>
 *          Type of the bean managed by reading or writing
 */
@SuppressWarnings("unchecked")
public final class RowBeanProcessor<T> {
  /** LOGGER */
  private static final Logger LOGGER = LoggerFactory.getLogger(RowBeanProcessor.class);

  /** ODS properties allowed for reading. */
  private ODSPropertyType[] ODSReadingProperties = ODSPropertyType.values();

  /** ODS properties allowed for writing. */
  private ODSPropertyType[] ODSWritingProperties = {ODSPropertyType.SHEETNAME, ODSPropertyType.BEGIN_AT_ROW,
      ODSPropertyType.BEGIN_AT_COLUMN, ODSPropertyType.HEADERS};

  /** CSV properties allowed for reading. */
  private CSVPropertyType[] CSVReadingProperties = {CSVPropertyType.DELIMITER, CSVPropertyType.SEPARATOR,
      CSVPropertyType.CHARSETNAME, CSVPropertyType.HEADERS};

  /** CSV properties allowed for writing. */
  private CSVPropertyType[] CSVWritingProperties = {CSVPropertyType.DELIMITER, CSVPropertyType.SEPARATOR,
      CSVPropertyType.CHARSETNAME, CSVPropertyType.LINE_SEPARATOR, CSVPropertyType.HEADERS};

  /** bean class */
  private Class<T> clazz;

  /**
   * field annotation @Column processor
   * 
   * @see ColumnProcessor
   */
  private ColumnProcessor<T> columnProcessor;

  /**
   * field annotation @Embedded processor
   * 
   * @see EmbeddedProcessor
   */
  private EmbeddedProcessor<T> embeddedProcessor;

  /**
   * Enum representing ODS properties (@param) that can be used during building
   * of ODSSetting
   * 
   */
  private enum ODSPropertyType {

    /** headers : true or false */
    HEADERS("headers", "withHeaders", new AbstractParser<Boolean>() {

      @Override
      public Boolean parse(String str) {
        Boolean retour;
        // Only "true" or "false" are accepted, ignoring case. Boolean.valueOf would otherwise turn
        // any other text, such as "yes", silently into false.
        if (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("false")) {
          retour = Boolean.valueOf(str);
        } else {
          LOGGER.error("{} ODS Property only supports \"true\" or \"false\" value", HEADERS.code);
          throw new ParseException();
        }
        return retour;
      }
      }),

      /** sheet number */
      SHEETNUM("sheetNum", "sheetNum", new AbstractParser<Integer>() {

        @Override
        public Integer parse(String str) {
          try {
            return Integer.valueOf(str);
          } catch (NumberFormatException ex) {
            LOGGER.error("{} ODS Property only supports integer value", SHEETNUM.code);
            throw new ParseException();
          }
        }
        }),
        /** sheet name */
        SHEETNAME("sheetName", "sheetName", null),
        /** row from which to start */
        BEGIN_AT_ROW("beginAtRow", "beginAtRow", new AbstractParser<Integer>() {

          @Override
          public Integer parse(String str) {
            try {
              return Integer.valueOf(str);
            } catch (NumberFormatException ex) {
              LOGGER.error("{} ODS Property only supports integer value", BEGIN_AT_ROW.code);
              throw new ParseException();
            }
          }
          }),
          /** last row to read */
          END_AT_ROW("endAtRow", "endAtRow", new AbstractParser<Integer>() {

            @Override
            public Integer parse(String str) {
              try {
                return Integer.valueOf(str);
              } catch (NumberFormatException ex) {
                LOGGER.error("{} ODS Property only supports integer value", END_AT_ROW.code);
                throw new ParseException();
              }
            }
            }),
            /** column from which to start */
            BEGIN_AT_COLUMN("beginAtColumn", "beginAtColumn", null),
            /** last column to read */
            END_AT_COLUMN("endAtColumn", "endAtColumn", null);

            /** property code used in the annotation */
            private String code;

            /** to parse string to the correct value */
            private AbstractParser<?> parser;

            /** ODSSettings method to use to set property */
            private Method setter;

            /** property name */
            private String property;

            /**
             * Enum constructor : setting all fields
             * 
             * @param code
             *          ODSSettings property annotation value
             * @param property
             *          ODSSettings property name
             * @param parser
             *          parser to use to transform String to appropriate value
             */
            private ODSPropertyType(final String code, final String property, final AbstractParser<?> parser) {
              this.code = code;
              this.parser = parser;
              this.property = property;
              Method[] methods = ODSSettings.class.getMethods();
              // The setter name is "set" plus the capitalised property, e.g. "withHeaders" gives
              // "setWithHeaders". Only public methods taking exactly one argument are matched, and
              // the first such match is used.
              String setterName = "set" + property.substring(0, 1).toUpperCase() + property.substring(1);
              for (Method methode : methods) {
                if (methode.getName().equals(setterName)) {
                  if (methode.getParameterTypes().length == 1) {
                    setter = methode;
                    break;
                  }
                }
              }
            }

            /**
             * get enum value from String
             * 
             * @param code
             *          code of the property
             * @return matching enum value or null
             */
            static ODSPropertyType getByCode(final String code) {
              ODSPropertyType retour = null;
              for (ODSPropertyType type : ODSPropertyType.values()) {
                // The match is on the annotation code, not the property name, and is
                // case-sensitive. For example "charset" matches but "charsetName" does not. A null
                // code matches nothing and yields null.
                if (type.code.equals(code)) {
                  retour = type;
                  break;
                }
              }
              return retour;
            }

            /**
             * Method used to set property on building ODSSettings
             * 
             * @param settings
             *          ODSSettings to apply property on
             * @param value
             *          parameter to apply on the settings
             * @return the given settings
             * @throws AnnotationProcessorException
             *           when parsing or setting the value fails
             */
            ODSSettings setParam(final ODSSettings settings, final String value) throws AnnotationProcessorException {

              try {
                // Properties without a parser receive the raw annotation string. A ParseException
                // has already been logged by the parser, so it is only converted here.
                setter.invoke(settings, parser != null ? parser.parse(value) : value);
              } catch (IllegalAccessException e) {
                // Reflection access and argument errors are logged and swallowed. The settings are
                // returned without this property, and the caller does not see a failure.
                LOGGER.error("Hmm, I thought it couldn't happen", e);
              } catch (IllegalArgumentException e) {
                LOGGER.error("Hmm, I thought it couldn't happen", e);
              } catch (InvocationTargetException e) {
                // An exception thrown by the setter itself is unwrapped for the log and turned
                // into a failure the caller counts.
                LOGGER.error("ODSSettings error on {} setting ", property, e.getTargetException());
                throw new AnnotationProcessorException();
              } catch (ParseException e) {
                throw new AnnotationProcessorException();
              }
              return settings;
            }
  }

  /**
   * Enum representing CSV properties (@param) that can be used during building of
   * CSV setting
   * 
   */
  private enum CSVPropertyType {

    /** headers : true or false */
    HEADERS("headers", "withHeaders", new AbstractParser<Boolean>() {

      @Override
      public Boolean parse(String str) {
        Boolean retour;
        // Same rule as the ODS headers parser: any value other than "true" or "false", ignoring
        // case, is rejected rather than read as false.
        if (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("false")) {
          retour = Boolean.valueOf(str);
        } else {
          LOGGER.error("{} CSV Property only supports \"true\" or \"false\" value, not [{}]", HEADERS.code, str);
          throw new ParseException();
        }
        return retour;
      }
      }),

      /** field separator */
      SEPARATOR("separator", "separator", new AbstractParser<Character>() {

        @Override
        public Character parse(String str) {
          Character retour = null;
          // The value is trimmed before its length is checked, so " ; " gives ';'. A blank value
          // such as a single space or tab trims to length 0 and is rejected, so whitespace cannot
          // be used as the separator.
          if (str.trim().length() != 1) {
            LOGGER.error("{} CSVProperty only supports String as char, not [{}]", SEPARATOR.code, str);
            throw new ParseException();
          }
          retour = str.trim().charAt(0);
          return retour;
        }
        }),

        /** text delimiter */
        DELIMITER("delimiter", "delimiter", new AbstractParser<Character>() {

          @Override
          public Character parse(String str) {
            Character retour = null;
            // The same trimming rule as the separator applies: exactly one non-blank character is
            // required.
            if (str.trim().length() != 1) {
              LOGGER.error("{} CSVProperty only supports String as char, not [{}]", DELIMITER.code, str);
              throw new ParseException();
            }
            retour = str.trim().charAt(0);
            return retour;
          }
          }),

          /** charset name */
          CHARSETNAME("charset", "charsetName", null),

          /** line separator */
          LINE_SEPARATOR("lineSeparator", "lineSeparator", null);

          /** property annotation field code */
          private String code;

          /** parser used on string param */
          private AbstractParser<?> parser;

          /** method used for setting */
          private Method setter;

          /** property */
          private String property;

          /**
           * constructor
           * 
           * @param code
           *          property annotation field name
           * @param property
           *          property member name
           * @param parser
           *          string parser
           */
          private CSVPropertyType(final String code, final String property, final AbstractParser<?> parser) {
            this.code = code;
            this.parser = parser;
            this.property = property;
            // The lookup runs once per constant at enum initialisation, so each setParam call
            // reuses the cached Method.
            Method[] methods = CSVSettings.class.getMethods();
            String setterName = "set" + property.substring(0, 1).toUpperCase() + property.substring(1);
            for (Method methode : methods) {
              if (methode.getName().equals(setterName)) {
                if (methode.getParameterTypes().length == 1) {
                  setter = methode;
                  break;
                }
              }
            }
          }

          /**
           * get enum value from property annotation code
           * 
           * @param code
           *          property code
           * @return enum value or null
           */
          public static CSVPropertyType getByCode(final String code) {
            CSVPropertyType retour = null;
            for (CSVPropertyType type : CSVPropertyType.values()) {
              if (type.code.equals(code)) {
                retour = type;
                break;
              }
            }
            return retour;
          }

          /**
           * call method on CSVSettings to set param from field annotation
           * 
           * @param settings
           *          CSVSettings for setting process
           * @param value
           *          param value
           * @return CSVSettings object
           * @throws AnnotationProcessorException
           *           this exception is thrown when error occurred
           */
          public CSVSettings setParam(final CSVSettings settings, final String value) throws AnnotationProcessorException {

            try {
              // The parsed value, or the raw string when the parser is null, must match the
              // setter's single parameter type.
              setter.invoke(settings, parser != null ? parser.parse(value) : value);
            } catch (IllegalAccessException e) {
              // As in the ODS variant, these two errors are logged only. The property is left at
              // its default and no exception reaches the caller.
              LOGGER.error("Hmm, I thought it couldn't happen", e);
            } catch (IllegalArgumentException e) {
              LOGGER.error("Hmm, I thought it couldn't happen", e);
            } catch (InvocationTargetException e) {
              LOGGER.error("CSVSettings error on {} setting ", property, e.getTargetException());
              throw new AnnotationProcessorException();
            } catch (ParseException e) {
              throw new AnnotationProcessorException();
            }
            return settings;
          }
  }

  /**
   * constructor
   * 
   * @param clazz
   *          processed bean class
   */
  public RowBeanProcessor(final Class<T> clazz) {
    this.clazz = clazz;
    this.columnProcessor = new ColumnProcessor<T>(clazz);
    this.embeddedProcessor = new EmbeddedProcessor<T>(clazz);
  }

  /**
   * Getter
   * 
   * @return true if class to process is annotated with {@link RowBean} False
   *         otherwise
   */
  public boolean hasRowBeanAnnotation() {
    // Only the class itself is inspected here. Superclass annotations are checked separately
    // during the recursive scans.
    return clazz.getAnnotation(RowBean.class) != null;
  }

  /**
   * process {@link RowBean} to build ODSSettings for ODS reading
   * 
   * @return built ODSSettings
   * @throws AnnotationProcessorException
   *           This exceptions is thrown when some problem appears in param values
   *           on the {@link RowBean} annotation.
   */
  public ODSSettings getReadingODSSettings() throws AnnotationProcessorException {
    // The class must carry @RowBean, because the annotation is dereferenced without a null check.
    // The same holds for the other three settings getters.
    RowBean rowBean = clazz.getAnnotation(RowBean.class);
    Param[] odsReadingParams = rowBean.ODSReadingParams();
    return getODSSettings(odsReadingParams, ODSReadingProperties, "ODSReadingParam");
  }

  /**
   * process {@link RowBean} to build ODSSettings for ODS writing
   * 
   * @return built ODSSettings
   * @throws AnnotationProcessorException
   *           This exceptions is thrown when some problem appears in param values
   *           on the {@link RowBean} annotation.
   */
  public ODSSettings getWritingODSSettings() throws AnnotationProcessorException {
    RowBean rowBean = clazz.getAnnotation(RowBean.class);
    Param[] odsWritingParams = rowBean.ODSWritingParams();
    return getODSSettings(odsWritingParams, ODSWritingProperties, "ODSWritingParam");
  }

  /**
   * process {@link RowBean} to build CSVSettings for CSV reading
   * 
   * @return built CSVSettings
   * @throws AnnotationProcessorException
   *           This exceptions is thrown when some problem appears in param values
   *           on the {@link RowBean} annotation.
   */
  public CSVSettings getReadingCSVSettings() throws AnnotationProcessorException {
    RowBean rowBean = clazz.getAnnotation(RowBean.class);
    Param[] csvReadingParams = rowBean.CSVReadingParams();
    return getCSVSettings(csvReadingParams, CSVReadingProperties, "CSVReadingParam");
  }

  /**
   * process {@link RowBean} to build CSVSettings for CSV writing
   * 
   * @return built CSVSettings
   * @throws AnnotationProcessorException
   *           This exceptions is thrown when some problem appears in param values
   *           on the {@link RowBean} annotation.
   */
  public CSVSettings getWritingCSVSettings() throws AnnotationProcessorException {
    RowBean rowBean = clazz.getAnnotation(RowBean.class);
    Param[] csvWritingParams = rowBean.CSVWritingParams();
    return getCSVSettings(csvWritingParams, CSVWritingProperties, "CSVWritingParam");
  }

  /**
   * This method get fields from the class, checks for annotations and build a
   * {@link BeanProcessor} with all usefully fields processors
   * 
   * 
   * @return retour {@link IBeanProcessor} to process {@link Column} or
   *         {@link Embedded} Annotated fields
   * @throws AnnotationProcessorException
   *           this exception is thrown if errors occurred or several fields match
   *           a same column
   * 
   * @see BeanProcessor
   */
  public IBeanProcessor<T> getBeanProcessor() throws AnnotationProcessorException {
    Map<Integer, Integer> map = new HashMap<Integer, Integer>();
    List<IPropertyProcessor<T>> propertyProcessors = new ArrayList<IPropertyProcessor<T>>();
    boolean noError = getReadingProcessor(0, propertyProcessors, map);
    BeanProcessor<T> beanProcessor = new BeanProcessor<T>(clazz);
    // The map holds a count of fields per column index. Any column claimed by two or more fields
    // fails the load. The scan and this check both run fully, so all conflicts are logged before
    // the throw.
    for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
      if (entry.getValue() > 1) {
        LOGGER.error("For column {}, {} fields match. Only one is supported", entry.getKey(), entry.getValue());
        noError = false;
      }
    }
    if (noError) {
      // The processor is only filled and returned when everything succeeded; otherwise nothing
      // partial escapes.
      beanProcessor.addAll(propertyProcessors);
      return beanProcessor;
    } else {
      throw new AnnotationProcessorException("Some error occured on BeanProcessor loading. See logs for more details");
    }
  }

  /**
   * This method get fields from the class, checks for annotations and build a
   * {@link RowProcessor} with all usefully fields processors
   * 
   * 
   * @return retour {@link IRowProcessor} to process {@link Column} or
   *         {@link Embedded} Annotated fields
   * @throws AnnotationProcessorException
   *           this exception is thrown if errors occurred or several fields match
   *           a same column
   * 
   * @see RowProcessor
   */
  public IRowProcessor<T> getRowProcessor() throws AnnotationProcessorException {
    Map<Integer, List<CellProcessor<T>>> map = new HashMap<Integer, List<CellProcessor<T>>>();
    boolean noError = getWritingProcessor(map);
    List<CellProcessor<T>> cellProcessors = new ArrayList<CellProcessor<T>>();
    if (noError) {
      // Duplicates are only checked when the field scan succeeded. Processors are added in map
      // iteration order, not in field declaration order.
      for (Map.Entry<Integer, List<CellProcessor<T>>> entry : map.entrySet()) {
        if (entry.getValue().size() > 1) {
          LOGGER.error("For column {}, {} fields match. Only one is supported", entry.getKey(), entry.getValue().size());
          noError = false;
        } else {
          // The list has exactly one element here, because a column only enters the map with at
          // least one processor.
          cellProcessors.add(entry.getValue().iterator().next());
        }
      }
    }
    if (noError) {
      return new RowProcessor<T>(cellProcessors);
    } else {
      throw new AnnotationProcessorException("Some error occured on RowProcessor loading. See logs for more details");
    }
  }

  /**
   * recursively get {@link CellProcessor} from fields (and super classes's
   * fields)
   * 
   * @param map
   *          map used to register processors according to column number
   * @return true if no error occurred, false otherwise
   */
  protected boolean getWritingProcessor(final Map<Integer, List<CellProcessor<T>>> map) {
    // A class without @RowBean yields no processors and fails, instead of silently producing an
    // empty row processor.
    if (hasRowBeanAnnotation()) {
      return getWritingProcessor(clazz, map);
    } else {
      LOGGER.error("@RowBean Annotation not found on {} class", clazz.getSimpleName());
      return false;
    }

  }

  /**
   * recursively get {@link IPropertyProcessor} from fields (and super classes's
   * fields)
   * 
   * @param translate
   *          index of column regarding to its position in the file
   * @param processors
   *          list to fill with processors
   * @param map
   *          map used to count processors according to column number
   * @return true if no error occurred, false otherwise
   */
  protected boolean getReadingProcessor(final int translate, final List<IPropertyProcessor<T>> processors, final Map<Integer, Integer> map) {
    if (hasRowBeanAnnotation()) {
      return getReadingProcessor(clazz, translate, processors, map);
    } else {
      LOGGER.error("@RowBean Annotation not found on {} class", clazz.getSimpleName());
      return false;
    }

  }

  /**
   * recursively call {@link ColumnProcessor} and {@link EmbeddedProcessor}
   * 
   * @param beanClass
   *          bean class
   * @param map
   *          map of processors by column number
   * @return true if no error occurred, false otherwise
   */
  private boolean getWritingProcessor(final Class<? super T> beanClass, final Map<Integer, List<CellProcessor<T>>> map) {
    boolean noError = true;
    if (beanClass.getAnnotation(RowBean.class) != null) {
      // The superclass is handled before this class's own fields, so processors from the top of
      // the hierarchy are registered first. The recursion stops at the first superclass without
      // @RowBean, which always includes Object.
      if (beanClass.getSuperclass() != null) {
        // The &= keeps scanning after a failure, so every faulty field in the hierarchy is logged
        // in one pass, not just the first.
        noError &= getWritingProcessor(beanClass.getSuperclass(), map);
      }

      Field[] fields = beanClass.getDeclaredFields();
      for (Field field : fields) {
        // A field carrying both @Column and @Embedded is skipped entirely and marks the whole scan
        // as failed.
        if (!checkField(field, beanClass)) {
          noError = false;
        } else {
          noError &= columnProcessor.getWritingProcessor(field, map);
          noError &= embeddedProcessor.getWritingProcessor(field, map);
        }
      }

    }
    return noError;
  }

  /**
   * recursively call {@link ColumnProcessor} and {@link EmbeddedProcessor}
   * 
   * @param beanClass
   *          bean class
   * @param translate
   *          index value of the first column
   * @param processors
   *          list to add the field processors in
   * @param map
   *          map of processor counts by column number
   * @return true if no error occurred, false otherwise
   */
  private boolean getReadingProcessor(final Class<? super T> beanClass, final int translate, final List<IPropertyProcessor<T>> processors,
      final Map<Integer, Integer> map) {
    boolean noError = true;
    if (beanClass.getAnnotation(RowBean.class) != null) {
      // Superclass fields are visited first, so their processors come before this class's fields
      // in the processors list.
      if (beanClass.getSuperclass() != null) {
        noError &= getReadingProcessor(beanClass.getSuperclass(), translate, processors, map);
      }
    }

    // Fields of beanClass are scanned whether or not it carries @RowBean, but the superclass
    // recursion only happens for an annotated class. The same translate offset is passed unchanged
    // to every level of the hierarchy.
    Field[] fields = beanClass.getDeclaredFields();
    for (Field field : fields) {
      if (!checkField(field, beanClass)) {
        noError = false;
      } else {
        noError &= columnProcessor.getReadingProcessor(translate, field, processors, map);
        noError &= embeddedProcessor.getReadingProcessor(translate, field, processors, map);
      }
    }
    return noError;
  }

  /**
   * This method checks that given does not have both {@link Column} and
   * {@link Embedded} annotation.
   * 
   * @param field
   *          field to check
   * @param beanClass
   *          class to log for debug if error occurs
   * @return true if it's correct, false otherwise
   */
  private boolean checkField(final Field field, final Class<? super T> beanClass) {
    if (field.getAnnotation(Column.class) != null) {
      if (field.getAnnotation(Embedded.class) != null) {
        LOGGER.error("{}.{} : A field must not have both the column annotation and the embedded annotation", beanClass.getSimpleName(),
            field.getName());
        return false;
      }
    }

    return true;
  }

  /**
   * Identification of ODS property that can be used during building of
   * ODSSettings
   * 
   * @param param
   *          result of {@link Param} annotation processing
   * @param permittedProperties
   *          list of allowed property
   * @return correct ODSPropertyType enum constant that was used to defined a valid
   *         permitted property or null if it is not allowed or identification has
   *         failed
   */
  private ODSPropertyType identifyPermittedProperty(final Param param, final ODSPropertyType[] permittedProperties) {
    // null is returned both for an unknown code and for a known code that is not permitted here.
    // The caller treats both cases the same way: warn and ignore.
    ODSPropertyType propertyType = ODSPropertyType.getByCode(param.name());
    if (propertyType != null) {
      boolean find = false;
      for (ODSPropertyType permittedProperty : permittedProperties) {
        if (propertyType == permittedProperty) {
          find = true;
          break;
        }
      }
      propertyType = find ? propertyType : null;
      return propertyType;
    } else {
      return propertyType;
    }
  }

  /**
   * Process @Param annotations for ODSSettings building
   * 
   * @param odsParams
   *          Array of @Param annotation
   * @param properties
   *          array of allowed properties the param can refer to
   * @param type
   *          Name of the field to use to this param (log purpose only)
   * @return ODSSettings built from annotations
   * @throws AnnotationProcessorException
   *           When setting a param fails
   */
  private ODSSettings getODSSettings(final Param[] odsParams, final ODSPropertyType[] properties, final String type) throws AnnotationProcessorException {
    ODSSettings settings = new ODSSettings();
    boolean exceptionOnProcess = false;
    // A null or empty params array yields default ODSSettings.
    if (odsParams != null && odsParams.length > 0) {
      for (Param param : odsParams) {
        ODSPropertyType propertyType = identifyPermittedProperty(param, properties);
        if (propertyType != null) {
          // An empty value is warned about and skipped, leaving the default in place, rather than
          // being passed to the parser.
          if ("".equals(param.value())) {
            LOGGER.warn("{}@RowBean : empty string  is not a legal value for {} {}", clazz.getSimpleName(), param.name(), type);
          } else {
            try {
              // Params are applied in declaration order, so if the same name appears twice, the
              // later value overwrites the earlier one.
              propertyType.setParam(settings, param.value());
            } catch (AnnotationProcessorException ex) {
              // The failure is recorded but the loop goes on, so every invalid param is logged
              // before the single exception below.
              exceptionOnProcess = true;
            }
          }
        } else {
          LOGGER.warn("{}@RowBean : {} is not a legal {}, it will be ignored", clazz.getSimpleName(), param.name(), type);
        }
      }
    }
    if (exceptionOnProcess) {
      throw new AnnotationProcessorException("See logs for more details");
    }
    return settings;
  }

  /**
   * Identification of CSV property that can be used during building of
   * CSVSettings
   * 
   * @param param
   *          result of {@link Param} annotation processing
   * @param permittedProperties
   *          list of allowed property
   * @return correct CSVPropertyType enum constant that was used to defined a valid
   *         permitted property or null if it is not allowed or identification has
   *         failed
   */
  private CSVPropertyType identifyPermittedProperty(final Param param, final CSVPropertyType[] permittedProperties) {
    CSVPropertyType propertyType = CSVPropertyType.getByCode(param.name());
    if (propertyType != null) {
      boolean find = false;
      for (CSVPropertyType permittedProperty : permittedProperties) {
        if (propertyType == permittedProperty) {
          find = true;
          break;
        }
      }
      propertyType = find ? propertyType : null;
      return propertyType;
    } else {
      return propertyType;
    }
  }

  /**
   * Process @Param annotations for CSVSettings building
   * 
   * @param csvParams
   *          Array of @Param annotation
   * @param properties
   *          array of allowed properties the param can refer to
   * @param type
   *          Name of the field to use with this param (log purpose only)
   * @return CSVSettings built from annotations
   * @throws AnnotationProcessorException
   *           When setting a param fails
   */
  private CSVSettings getCSVSettings(final Param[] csvParams, final CSVPropertyType[] properties, final String type) throws AnnotationProcessorException {
    CSVSettings settings = new CSVSettings();
    boolean exceptionOnProcess = false;
    // A null or empty params array yields default CSVSettings.
    if (csvParams != null && csvParams.length > 0) {
      for (Param param : csvParams) {
        CSVPropertyType propertyType = identifyPermittedProperty(param, properties);
        if (propertyType != null) {
          // An empty value is skipped with a warning and the default is kept.
          if ("".equals(param.value())) {
            LOGGER.warn("{}@RowBean : empty string  is not a legal value for {} {}", clazz.getSimpleName(), param.name(), type);
          } else {
            try {
              propertyType.setParam(settings, param.value());
            } catch (AnnotationProcessorException ex) {
              // Processing continues after a failure so that all bad values are reported together.
              exceptionOnProcess = true;
            }
          }
        } else {
          LOGGER.warn("{}@RowBean : {} is not a legal {}, it will be ignored", clazz.getSimpleName(), param.name(), type);
        }
      }
    }
    if (exceptionOnProcess) {
      throw new AnnotationProcessorException("See logs for more details");
    }
    return settings;
  }

}
