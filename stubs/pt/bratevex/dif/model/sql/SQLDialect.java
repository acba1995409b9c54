// Stand-in for the DIF framework: the SQL dialect a SQL dataset's query is written in.
package pt.bratevex.dif.model.sql;

public enum SQLDialect {
    ORACLE
}
