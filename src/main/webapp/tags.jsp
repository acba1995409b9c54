<%-- Example page of the project's tag library (META-INF/alratro.tld): one tag of each kind, for the student,
     course, country and postal code given as parameters (codeCurso, codeAluno, pais, codigoPostal, subCodigoPostal);
     the context selector shows the student of parameter globalAluno ("<course>:<student>"). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="alratro-tags" prefix="alratro" %>
<html>
<body>
<alratro:ALRATROContextSelector aluno="true"/>
<alratro:AlunoPicker id="aluno" title="Alunos" value="${param.codeAluno}"/>
<alratro:InfoAlunoTag codeCurso="${param.codeCurso}" codeAluno="${param.codeAluno}"/>
<alratro:PaisField id="pais" value="${param.pais}"/>
<alratro:CodigoPostalField id="codigoPostal" subId="subCodigoPostal"/>
</body>
</html>
