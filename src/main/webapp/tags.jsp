<%-- Example page of the project's tag library (META-INF/alratro.tld): one tag of each kind, for the student,
     course, country and postal code given as parameters (codeCurso, codeAluno, pais, codigoPostal, subCodigoPostal),
     and the composite inputs of an identity document (docTipo, docNumero...), birthplace (natnaturalidadeQuestion,
     natfreg...) and fiscal number (tipoDadoFiscal, numberContribuinte...);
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
<alratro:DocumentoIdentificacaoField id="doc"/>
<alratro:NaturalidadeField id="nat"/>
<alratro:NumeroIdentificacaoFiscalField id="nif"/>
</body>
</html>
